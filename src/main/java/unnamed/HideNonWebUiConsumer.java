package unnamed;

/**
 * Any event hides the non-web frame, and the Boolean value is not read.
 */
final class HideNonWebUiConsumer implements Consumer {
    private final TangramFragment owner;

    private HideNonWebUiConsumer(TangramFragment owner) {
        this.owner = owner;
    }

    public static Consumer create(TangramFragment owner) {
        return new HideNonWebUiConsumer(owner);
    }

    @Override
    public void accept(Object o) {
        owner.hideNonWebUi((Boolean) o);
    }
}
