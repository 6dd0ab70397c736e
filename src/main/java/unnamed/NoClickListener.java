/*
 * Click listener for the download dialog's No button; it passes the stored dialog to
 * DownloadHandler.closeOnNo, which just dismisses it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class NoClickListener implements View.OnClickListener {

    private final Dialog dialog;

    private NoClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(Dialog dialog) {
        return new NoClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        DownloadHandler.closeOnNo(dialog, v);
    }
}
