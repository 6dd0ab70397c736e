/*
 * One instance serves as a MediaPlayer's error and completion listener, and both call
 * onHideCustomView on the client it holds.
 */
package unnamed;

import android.media.MediaPlayer;

/**
 * Leaves fullscreen when the video ends or fails.
 */
final class VideoCompletionListener implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    private final VideoChromeClient client;

    VideoCompletionListener(VideoChromeClient client) {
        this.client = client;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        client.onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        client.onHideCustomView();
        return true;
    }
}
