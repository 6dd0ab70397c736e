package unnamed;

/**
 * Any event shows the non-web frame, and the Boolean value is not read.
 */
final class ShowNonWebUiConsumer implements Consumer {
    private final TangramFragment owner;

    private ShowNonWebUiConsumer(TangramFragment owner) {
        this.owner = owner;
    }

    public static Consumer create(TangramFragment owner) {
        return new ShowNonWebUiConsumer(owner);
    }

    @Override
    public void accept(Object o) {
        owner.showNonWebUi((Boolean) o);
    }
}
