/*
 * Handles WebView download requests. It checks that the system download provider is enabled, works
 * out a file name and MIME type, and asks the user in a dialog whether to download, stream with
 * another app, or cancel. onDownloadStart fills the fileName, sourceUrl and mimeType fields that
 * the dialog, startDownload and CompletionReceiver read later, so it must run before any of them.
 * The dialog buttons call back through small listener classes into onStreamClicked and
 * onDownloadClicked. Downloads are enqueued with DownloadManager on a separate thread, and a
 * registered receiver reacts when one finishes.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.raldevia.search.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

public class DownloadHandler implements DownloadListener {

    /**
     * Held weakly so a pending download or open dialog does not keep the activity alive; callers
     * check for null before each use.
     */
    final WeakReference<Activity> activityRef;

    public DownloadHandler(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * One receiver per handler. startDownload registers it, and CompletionReceiver unregisters it
     * only after a stream-after-download completes.
     */
    BroadcastReceiver completionReceiver = new CompletionReceiver(this);

    /**
     * Set when the user chose stream but no other app could open the URL. The file is downloaded
     * first, and CompletionReceiver opens it when the download is done.
     */
    boolean streamPending = false;

    /**
     * Name the file is saved under in public Downloads. CompletionReceiver rebuilds the path from
     * it, so it must match between enqueue and completion.
     */
    String fileName;

    private String sourceUrl;

    /**
     * May be null when no type was given and none could be guessed; it is passed unchanged to the
     * download request and the view intents.
     */
    String mimeType;


    /**
     * Called by the WebView for each download. If the download provider is disabled, it shows a
     * toast and opens that provider's settings, but it still goes on to prepare and show the
     * dialog. It then picks the dialog mode: a VIEW intent for the URL and type that resolves to
     * some other activity becomes the stream option.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String type, long contentLength) {
        try {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // getApplicationEnabledSetting throws IllegalArgumentException when the package does
            // not exist; the outer catch turns that into a toast.
            int state = activity.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            // All three disabled states are treated alike; the default and enabled states fall
            // through without a prompt.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                Toast.makeText(activity, "Download Manager is disabled, enable it to download files!", Toast.LENGTH_LONG).show();
                try { // tries to open the settings of the disabled download manager
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:com.android.providers.downloads"));
                    activity.startActivity(intent);
                }
                catch (ActivityNotFoundException e) {
                    // Fallback when the details screen for that one package cannot be opened: the
                    // general list of applications is shown instead.
                    activity.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                }
            }
        }
        catch (IllegalArgumentException ie) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            Toast.makeText(activity, "Device's download service not available, is it enabled?", Toast.LENGTH_LONG).show();
        }
        // A single trailing semicolon is stripped from the guessed name, e.g. "report.pdf;"
        // becomes "report.pdf".
        fileName = stripTrailingSemicolon(URLUtil.guessFileName(url, contentDisposition, type));
		// sourceUrl must be assigned before resolveMimeType runs, because that method reads it
		// when the provided type is empty.
		sourceUrl = url;
        mimeType = resolveMimeType(type);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // setDataAndTypeAndNormalize (API 16 and up) lower-cases the scheme and MIME type so that
        // intent resolution matches; older versions pass the raw values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            intent.setDataAndTypeAndNormalize(Uri.parse(url), mimeType);
        }
        else {
            intent.setDataAndType(Uri.parse(url), mimeType);
        }
        Activity activity = activityRef.get();
        if (activity != null) {
            // MATCH_DEFAULT_ONLY limits the match to activities that accept CATEGORY_DEFAULT, as
            // startActivity would require.
            ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                ComponentName componentName = activity.getComponentName();
                // The intent counts as streamable only if it resolves to an activity other than
                // this one. Resolving back to this same activity, like no match at all, ends in
                // the null-intent dialog below.
                if (!componentName.getPackageName().equals(resolveInfo.activityInfo.packageName) || !componentName.getClassName().equals(resolveInfo.activityInfo.name)) {
                    showDownloadDialog(type, intent);
                    return;
                }
            }
            // no other app can open the file, so the dialog gets no streaming intent
            showDownloadDialog(type, null);
        }
    }

    /**
     * Enqueues the file through DownloadManager into public Downloads under fileName with
     * mimeType, sending the WebView cookies for the URL, and registers completionReceiver. While
     * the provider is still disabled it only shows a toast.
     */
    public void startDownload(final Activity activity, String url) {
        int state = activity.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            Toast.makeText(activity, "Download Manager is still disabled, cant download the file", Toast.LENGTH_SHORT).show();
        }
        else {
            Uri source = Uri.parse(url);
            DownloadManager.Request request;
            try {
                // The Request constructor throws IllegalArgumentException for URIs that are not
                // http or https, such as a data: URL; that case ends here with a toast.
                request = new DownloadManager.Request(source);
            }
            catch (IllegalArgumentException e) {
                Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            request.setMimeType(mimeType);
            String cookies = CookieManager.getInstance().getCookie(url);
            //download location is public Downloads folder
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            request.allowScanningByMediaScanner();
            request.setDescription(source.getHost());
            // Forwards the WebView session cookies, so a download that needs a login gets the same
            // response the page saw.
            request.addRequestHeader("cookie", cookies);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); // download complete notification is still visible
            final DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // enqueue runs on its own thread, so the call into the download service does not block
            // the UI thread.
            new DownloadThread(this, "Browser download", manager, request).start();
            Toast.makeText(activity, "Download started in background", Toast.LENGTH_SHORT).show();
            // The filter carries no download ID, so any finished download triggers
            // CompletionReceiver while it is registered.
            activity.registerReceiver(completionReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        }
    }

    /**
     * Builds the download-or-stream dialog. intent is the stream intent from onDownloadStart, or
     * null. With an intent, the stream button shows the resolved app's icon. Without one, the same
     * button downloads first and opens the file on completion (see onStreamClicked).
     */
    private void showDownloadDialog(String type, Intent intent) {
        final Activity activity = activityRef.get();
        if (activity != null) {
            final Dialog dialog = new Dialog(activity, R.style.AppCompatAlertDialogStyle);
            dialog.setContentView(R.layout.dialog_download_or_stream);
            dialog.show();
            TextView title = (TextView) dialog.findViewById(R.id.filename);
            // The guessed name may carry percent escapes from the URL, so it is decoded for
            // display only; the saved file keeps the encoded fileName.
            title.setText(decodeUrl(fileName));
            title.setTypeface(title.getTypeface(), Typeface.BOLD);
            final TextView description = (TextView) dialog.findViewById(R.id.description);
            // The size is fetched on a thread of its own, so a slow server cannot hold up the UI: the
            // question shows at once and the size follows. The size is null when the length was
            // unknown, so only the question is shown.
            description.setText("Do you want to download this file? \n");
            // Copied into a local so the background thread uses this dialog's URL even if a later
            // download reassigns sourceUrl.
            final String url = sourceUrl;
            new Thread(() -> {
                final String fileSize = fetchFileSize(url);
                // The view can only be changed on the main thread, so the result is posted back
                // through runOnUiThread.
                activity.runOnUiThread(() -> description.setText("Do you want to download this file? \n" + (fileSize == null ? "" : "It is " + fileSize)));
            }).start();
            final FrameLayout streamButtonContainer = (FrameLayout) dialog.findViewById(R.id.streamButtonContainer);
            final Button streamButton = (Button) dialog.findViewById(R.id.streamButton);
            if (intent != null) {
                // Resolved again to find the package whose icon goes on the button.
                ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                try {
                    streamButton.setText("Stream with ");
                    Drawable icon = activity.getPackageManager().getApplicationIcon(resolveInfo.activityInfo.packageName);
                    streamButton.setCompoundDrawablesWithIntrinsicBounds(null, null, scaleIcon(icon), null);
                }
                catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // The click listener goes on the container, not the button, and it carries the intent
            // even when that is null.
            streamButtonContainer.setOnClickListener(StreamClickListener.create(this, intent, activity, dialog));
            ((Button) dialog.findViewById(R.id.yesButton)).setOnClickListener(YesClickListener.create(this, activity, dialog));
            ((Button) dialog.findViewById(R.id.noButton)).setOnClickListener(NoClickListener.create(dialog));
            ((ImageButton) dialog.findViewById(R.id.dismissButton)).setOnClickListener(DismissClickListener.create(dialog));
            dialog.show();
        }
    }

    /**
     * With no stream intent, it downloads the file and sets streamPending so CompletionReceiver
     * opens it when finished. Otherwise it launches the stream intent directly. The dialog is
     * dismissed in both cases.
     */
    final void onStreamClicked(Intent streamIntent, Activity activity, Dialog dialog, View v) {
        if (streamIntent == null) {
            startDownload(activity, sourceUrl);
            streamPending = true;
        }
        else {
            try {
                activity.startActivity(streamIntent);
            }
            catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "Streaming failed", Toast.LENGTH_SHORT).show();
            }
        }
        dialog.dismiss();
    }

    final void onDownloadClicked(Activity activity, Dialog dialog, View v) {
        startDownload(activity, sourceUrl);
        dialog.dismiss();
    }

    /**
     * Used by the No button; the View argument is ignored.
     */
    static void closeOnNo(Dialog dialog, View v) {
        dialog.dismiss();
    }

    static void closeOnDismiss(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Removes only one trailing ';' and returns an empty name unchanged, e.g. "a;;" becomes "a;".
     */
    public String stripTrailingSemicolon(String name) {
        if (name.length() > 0  && name.charAt(name.length() - 1) == ';') {
            return name.substring(0, name.length() - 1);
        }
        return name;
    }

    /**
     * Decodes percent escapes and '+' as UTF-8 for display, e.g. "my%20file.pdf" becomes "my
     * file.pdf".
     */
    public String decodeUrl(String string) {
        try {
            string = URLDecoder.decode(string, "UTF-8");
        }
        catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // do nothing: a '%' not followed by two hex digits leaves the name as it is
        }
        return string;
    }

    /**
     * Opens a connection only to read the Content-Length header, and returns it formatted, or null
     * when the header is absent or the URL or connection fails. It blocks on the network, so the
     * dialog calls it from a background thread.
     */
    public String fetchFileSize(String url) {
        String sourceSize = "";
        // Relaxes StrictMode for the calling thread so that network access there is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        URL source;
        try {
            source = new URL(url);
            try {
                URLConnection urlConnection = source.openConnection();
                // connect sends the request (a GET for http URLs), but the body is never read;
                // only the headers are used.
                urlConnection.connect();
                sourceSize = urlConnection.getHeaderField("content-length");
                if (urlConnection instanceof HttpURLConnection) {
                    ((HttpURLConnection) urlConnection).disconnect();
                }
            }
            catch (IOException io) { // connection failed
                // do nothing, display default size text without size
            }
        }
        catch (MalformedURLException m) { // url conversion failed, inappropriate url string
            // do nothing, display default size text without size
        }
        if (sourceSize == null || sourceSize.isEmpty()) {
            return null;
        }
        // Example: a header of "1536" parses to 1536 and formats as "1.5 KB", with the decimal
        // mark of the default locale.
        long size = Long.parseLong(sourceSize);
        return formatFileSize(size);
    }

    /**
     * Convert a byte size into a more human-readable format.
     */
    public static String formatFileSize(long bytes) {
        // Below 1024 the raw count is returned, e.g. 512 gives "512 B".
        if (bytes < 1024) return bytes + " B";
        // exp is the whole number of 1024 powers. For 5,000,000 bytes the log ratio is about 2.2,
        // so exp is 2, the prefix is 'M', and 5000000 / 1048576 prints as "4.8 MB".
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        // exp is at least 1 here, so exp - 1 indexes the prefix string; the largest long gives exp
        // 6, which is 'E'.
        String pre = String.valueOf(("KMGTPE").charAt(exp - 1));
        return String.format("%.1f %sB", bytes / Math.pow(1024, exp), pre);
    }

    /**
     * Returns the text after the last '.', or an empty string for null, empty or dot-free input.
     * For example, "a.tar.gz" gives "gz". It does not stop at '/', so "x.com/file" gives
     * "com/file".
     */
    String getFileExtension(String url) {
        String extension = "";
        if (url != null && !url.equals("")) {
            int index = url.lastIndexOf(".");
            if (index != -1) {
                extension = url.substring(index + 1);
            }
        }
        return extension;
    }

    /**
     * Keeps a non-empty provided type; otherwise it guesses from sourceUrl, which must already be
     * set, then from the extension of fileName. The result may be null.
     */
    public String resolveMimeType(String providedMimeType) {
        String mimeType = providedMimeType;
        if (TextUtils.isEmpty(mimeType)) {
            // guessContentTypeFromName judges only by the file extension at the end of the URL
            // string.
            mimeType = URLConnection.guessContentTypeFromName(sourceUrl);
        }
        // The last fallback uses the extension of the guessed file name, not the URL.
        String extension = getFileExtension(fileName);
        if (mimeType == null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    /**
     * Draws the app icon at DisplayUtils.dimen20 pixels square for the stream button, whatever
     * kind of drawable it is (adaptive icons have no bitmap of their own). Returns null, meaning
     * no icon, when the activity is gone.
     */
    private Drawable scaleIcon(Drawable icon) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        Bitmap newBitmap = Bitmap.createBitmap((int) DisplayUtils.dimen20, (int) DisplayUtils.dimen20, Bitmap.Config.ARGB_8888);
        // The bounds set the drawn size; the drawable paints into the whole bitmap through the
        // canvas below.
        icon.setBounds(0, 0, newBitmap.getWidth(), newBitmap.getHeight());
        icon.draw(new Canvas(newBitmap));
        return new BitmapDrawable(activity.getResources(), newBitmap);
    }
}
