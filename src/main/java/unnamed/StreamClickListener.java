/*
 * Click listener for the download dialog's stream area. It keeps the stream intent, which may be
 * null, plus the activity and dialog from when the dialog was built. On a tap it forwards them
 * with the view to DownloadHandler.onStreamClicked, which streams or downloads first and then
 * dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class StreamClickListener implements View.OnClickListener {

    private final Intent intent;
    private final Activity activity;
    private final Dialog dialog;

    private final DownloadHandler owner;

    private StreamClickListener(DownloadHandler owner, Intent intent, Activity activity, Dialog dialog) {
        this.owner = owner;
        this.intent = intent;
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(DownloadHandler owner, Intent intent, Activity activity, Dialog dialog) {
        return new StreamClickListener(owner, intent, activity, dialog);
    }

    @Override
    public void onClick(View v) {
        owner.onStreamClicked(intent, activity, dialog, v);
    }
}
