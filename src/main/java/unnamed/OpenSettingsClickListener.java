/*
 * Click listener that passes the clicked view to TangramFragment.openSettings, which opens the
 * settings screen on top of the back stack.
 */
package unnamed;

import android.view.View;

final class OpenSettingsClickListener implements View.OnClickListener {
    private final TangramFragment owner;

    private OpenSettingsClickListener(TangramFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(final TangramFragment owner) {
        return new OpenSettingsClickListener(owner);
    }

    @Override
    public void onClick(View view1) {
        owner.openSettings(view1);
    }
}
