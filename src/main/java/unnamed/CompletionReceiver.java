/*
 * Receives the download-complete broadcast that DownloadHandler.startDownload registers for, and
 * reads that handler's shared fields. While the activity is still alive it shows a finished toast.
 * When the user asked to stream before downloading, it also opens the saved file from the public
 * Downloads folder with the stored MIME type, then clears the flag and unregisters itself.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

class CompletionReceiver extends BroadcastReceiver {

    final DownloadHandler owner;

    CompletionReceiver(DownloadHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The handler holds the activity weakly, so it may already be collected; then there is
        // nothing to toast on and the broadcast is ignored.
        final Activity activity = owner.activityRef.get();
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, "Download finished", Toast.LENGTH_SHORT).show();
        if (owner.streamPending) {
            Intent viewIntent = new Intent();
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewIntent.setAction(Intent.ACTION_VIEW);
            viewIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // the download manager saves the file in the public Downloads folder
            viewIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), owner.fileName)), owner.mimeType);
            try {
                activity.startActivity(viewIntent);
            }
            catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "Viewing failed", Toast.LENGTH_SHORT).show();
            }

            owner.streamPending = false;
            context.unregisterReceiver(owner.completionReceiver);
        }
    }
}
