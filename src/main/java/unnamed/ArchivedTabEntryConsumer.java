package unnamed;

/**
 * Passes each event, cast to ArchivedTabEntry, to the owner's setSelectionFromAction.
 */
final class ArchivedTabEntryConsumer implements Consumer {
    private final StacksFragment owner;

    private ArchivedTabEntryConsumer(StacksFragment owner) {
        this.owner = owner;
    }

    public static Consumer create(StacksFragment owner) {
        return new ArchivedTabEntryConsumer(owner);
    }

    @Override
    public void accept(Object o) {
        owner.setSelectionFromAction((ArchivedTabEntry) o);
    }
}
