/*
 * Click listener for the download dialog's Yes button. It holds the activity and dialog from when
 * the dialog was built and forwards them to DownloadHandler.onDownloadClicked, which starts the
 * download and then dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class YesClickListener implements View.OnClickListener {

    private final Activity activity;
    private final Dialog dialog;

    private final DownloadHandler owner;

    private YesClickListener(DownloadHandler owner, Activity activity, Dialog dialog) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(DownloadHandler owner, Activity activity, Dialog dialog) {
        return new YesClickListener(owner, activity, dialog);
    }

    @Override
    public void onClick(View v) {
        owner.onDownloadClicked(activity, dialog, v);
    }
}
