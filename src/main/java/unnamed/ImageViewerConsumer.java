package unnamed;

/**
 * Passes each TabIndexPair event to showImageViewer, which opens ImageViewerFragment.
 */
final class ImageViewerConsumer implements Consumer {
    private final TangramFragment owner;

    private ImageViewerConsumer(TangramFragment owner) {
        this.owner = owner;
    }

    public static Consumer create(TangramFragment owner) {
        return new ImageViewerConsumer(owner);
    }

    @Override
    public void accept(Object o) {
        owner.showImageViewer((TabIndexPair) o);
    }
}
