package unnamed;

/**
 * Passes each event value to goBackIfNotFirst, cast to Boolean.
 */
final class ShownCallback implements bmu {

    private final WalkthroughFragment owner;

    private ShownCallback(WalkthroughFragment owner) {
        this.owner = owner;
    }

    public static bmu create(WalkthroughFragment owner) {
        return new ShownCallback(owner);
    }

    @Override
    public void a(Object o) {
        owner.goBackIfNotFirst((Boolean) o);
    }
}
