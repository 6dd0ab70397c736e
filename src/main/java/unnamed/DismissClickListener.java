/*
 * Click listener for the download dialog's dismiss button; it only hands the stored dialog to
 * DownloadHandler.closeOnDismiss, which dismisses it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    private final Dialog dialog;

    private DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(Dialog dialog) {
        return new DismissClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        DownloadHandler.closeOnDismiss(dialog, v);
    }
}
