/*
 * Turns each WebBar's imageUrl into a small PNG thumbnail: the body goes to a temporary file in
 * the app files directory, is decoded with a sample size, scaled so its shorter side equals
 * placeholderHeight and written under the thumbnails folder. Both files are named from a UUID
 * derived from the URL bytes, so one URL always maps to the same paths. onStart allows two pending
 * items and each finished item asks for one more.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raldevia.search.App;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import rx.Subscriber;

/**
 * Downloads imageUrl, scales it to placeholderHeight, writes a PNG under files/thumbnails and
 * publishes the path through updateSubject. Every exit calls request(1L).
 */
final class ThumbnailDownloader extends Subscriber<WebBar> {
    @Override
    public void onStart() {
        request(2L);
    }

    @Override
    public void onError(Throwable e) {
        // Let's get the next one
        request(1L);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(WebBar webBar) {
        // Declared before the try so the catch block can disconnect and the code after it can see
        // the result; path stays null on every branch that saves nothing.
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        BufferedOutputStream stream = null;
        Bitmap bitmap = null;
        String path = null;

        // Snapshot of the URL this call started with, compared later to detect that the bar was
        // given another image while the download ran.
        String originalUrl = webBar.imageUrl;

        // Name the cached thumbnail after the image URL
        String name = UUID.nameUUIDFromBytes(webBar.imageUrl.getBytes()).toString();
        String paddedName = name + ".png";
        File dir = App.getAppContext().getFilesDir();
        File cacheFile = new File(dir, "thumbnails");
        File outputFile = new File(cacheFile, paddedName);

        if (!cacheFile.exists()) {
            cacheFile.mkdir();
        }

        try {
            URL url = new URL(webBar.imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            // Any status other than 200, redirects included, skips the whole save block, leaving
            // path null so nothing is published.
            int statusCode = connection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                // Abort the download attempt if the current image url doesn't match the one we started with
                if (webBar.imageUrl != originalUrl) {
                    connection.disconnect();
                    request(1L);
                    return;
                } else if(connection.getContentLength() > 1024 * 1024 * 4) {
                    connection.disconnect();
                    request(1L);
                    return;
                }

                // Save to disk
                DebugLog.log("saving to disk");
                inputStream = connection.getInputStream();

                String nid = UUID.nameUUIDFromBytes(webBar.imageUrl.getBytes()).toString();
                File tempFile = new File(App.getAppContext().getFilesDir(), nid);

                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(tempFile));
                byte data[] = new byte[1024];
                int count;

                while ((count = inputStream.read(data)) > 0) {
                    out.write(data, 0, count);
                }

                out.close();

                // The maximum side length to use when drawing
                int maxDimension = webBar.placeholderHeight;

                // Read the bounds first to pick a sample size
                int scale = 1;
                try {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, only outWidth and outHeight are filled; for
                    // data that is not an image they are -1, the size test fails and scale stays
                    // 1.
                    BitmapFactory.decodeFile(tempFile.getPath(), o);
                    int width_tmp = o.outWidth, height_tmp = o.outHeight;
                    if (height_tmp > maxDimension && width_tmp > maxDimension) {
                        scale = 1;
                        while(height_tmp / scale > maxDimension && width_tmp / scale > maxDimension) {
                            scale *= 2;
                        }
                        // Sampling only happens when both sides exceed maxDimension. Example:
                        // 1000x800 with maxDimension 100 doubles scale to 8 (125x100), then steps
                        // back to 7, which BitmapFactory rounds down to a sample size of 4.
                        scale--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Load the image via filesystem
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = scale;
                    bitmap = BitmapFactory.decodeFile(tempFile.getPath(), options);
                    if (bitmap == null) {
                        // Content that is no image is skipped like a failed download.
                        throw new IOException("not an image: " + webBar.imageUrl);
                    }

                    float width = bitmap.getWidth();
                    float height = bitmap.getHeight();
                    float ratio;
                    if (height != 0) {
                        ratio = width / height;
                    } else {
                        ratio = 1;
                    }

                    int resultWidth, resultHeight;
                    // The shorter side becomes maxDimension and the other keeps the aspect ratio:
                    // 400x200 with maxDimension 100 gives ratio 2 and a 200x100 result; a square
                    // goes to the else branch and becomes 100x100.
                    if (width > height) {
                        resultHeight = maxDimension;
                        resultWidth = (int) (maxDimension * ratio);
                    } else {
                        resultWidth = maxDimension;
                        resultHeight = (int) (maxDimension / ratio);
                    }

                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, resultWidth, resultHeight, false);

                    stream = new BufferedOutputStream(new FileOutputStream(outputFile));
                    // PNG is lossless, so the quality argument 70 has no effect on the output.
                    resizedBitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
                    stream.close();

                    bitmap.recycle();
                    resizedBitmap.recycle();

                    inputStream.close();

                    path = outputFile.getPath();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    connection.disconnect();
                    request(1L);
                    return;
                }
            }

            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
            // Fetch the next element
            request(1L);
            return;
        }

        // Was the active URL abandoned before we completed? If so, clean up and fetch the next one
        if (!webBar.imageUrl.equals(originalUrl)) {
            // outputFile is named from originalUrl, so the file removed is the thumbnail for the
            // abandoned URL.
            if (outputFile.exists()) {
                outputFile.delete();
            }
            request(1L);
            return;
        }

        if (path != null) {
            webBar.imagePath = path;
            // WebBarLoader delivers updateSubject items on the main thread to saveWebBar.
            WebBarLoader.updateSubject.onNext(webBar);
        }

        // Fetch the next element
        request(1L);
    }
}
