package unnamed;

/**
 * Passes each event, cast to StackedTabEntry, to the owner's changeSelection.
 */
final class StackedTabEntryConsumer implements Consumer {
    private final StacksFragment owner;

    private StackedTabEntryConsumer(StacksFragment owner) {
        this.owner = owner;
    }

    public static Consumer create(StacksFragment owner) {
        return new StackedTabEntryConsumer(owner);
    }

    @Override
    public void accept(Object o) {
        owner.changeSelection((StackedTabEntry) o);
    }
}
