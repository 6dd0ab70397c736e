/*
 * Consumes images, downloads each imageUrl into a randomly named file in the public
 * Pictures/Tangram folder, then passes the entry on through thumbnailSubject, where WebBarLoader
 * hands it to storeImage on the main thread. Flow control is manual: onStart asks for four items
 * and every exit from onNext asks for one more, so a path that returned without request(1L) would
 * stall the stream.
 */
package unnamed;

import android.os.Environment;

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
 * Saves the image at the entry's imageUrl into public Pictures/Tangram, then sends the file path,
 * in imagePath, to thumbnailSubject.
 */
final class ImageSaver extends Subscriber<WebBarImage> {
    @Override
    public void onStart() {
        request(4L);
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
    public void onNext(WebBarImage image) {
        HttpURLConnection connection = null;

        File outputFile = null;
        String fileType;
        String value = image.imageUrl;
        value = value.toLowerCase();
        // The type comes only from the URL ending, case-insensitively: "…/A.JPEG" gives ".jpg",
        // while a URL ending in a query such as "a.png?w=1" is skipped.
        if (value.endsWith("png")) {
            fileType = ".png";
        } else if (value.endsWith("jpg") || value.endsWith("jpeg")) {
            fileType = ".jpg";
        } else {
            // Reject the request and return
            request(1L);
            return;
        }
        try {
            URL url = new URL(image.imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            // A random UUID name means the same URL saved twice yields two separate files.
            String paddedName = UUID.randomUUID().toString() + fileType;
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File cacheFile = new File(dir, "Tangram");
            if (!cacheFile.exists()) {
                cacheFile.mkdir();
            }

            outputFile = new File(cacheFile, paddedName);

            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(outputFile));

            InputStream inputStream = connection.getInputStream();

            byte data[] = new byte[1024];
            int count;

            while ((count = inputStream.read(data)) > 0) {
                stream.write(data, 0, count);
            }

            stream.close();

            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            // Fetch the next element
            request(1L);
            return;
        }

        if (outputFile != null) {
            image.imagePath = outputFile.getPath();

            WebBarLoader.thumbnailSubject.onNext(image);
        }

        try {
            // Each saved image holds this computation thread for one second before the next item
            // is requested, which spaces out downloads.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Fetch the next element
        request(1L);
    }
}
