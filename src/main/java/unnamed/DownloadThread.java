/*
 * Thread that makes one DownloadManager.enqueue call for a prepared request, so startDownload on
 * the UI thread does not wait for the download service.
 */
package unnamed;

import android.app.DownloadManager;

class DownloadThread extends Thread {

    final DownloadHandler owner;

    final DownloadManager manager;

    final DownloadManager.Request request;

    DownloadThread(DownloadHandler owner, String threadName, DownloadManager manager, DownloadManager.Request request) {
        super(threadName);
        this.owner = owner;
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        manager.enqueue(request);
    }
}
