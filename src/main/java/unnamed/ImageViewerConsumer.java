/*
 * Passes each emitted TabIndexPair to TangramFragment.showImageViewer, which opens an image viewer
 * for that tab and index.
 */
package unnamed;

import rx.functions.Action1;

final class ImageViewerConsumer implements Action1 {
    private final TangramFragment owner;

    private ImageViewerConsumer(TangramFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(TangramFragment owner) {
        return new ImageViewerConsumer(owner);
    }

    @Override
    public void call(Object o) {
        owner.showImageViewer((TabIndexPair) o);
    }
}
