package unnamed;

/**
 * Passes each event as it is to the owner's onSelectionRemoved.
 */
final class ObjectConsumer implements Consumer {
    private final StacksFragment owner;

    private ObjectConsumer(StacksFragment owner) {
        this.owner = owner;
    }

    public static Consumer create(StacksFragment owner) {
        return new ObjectConsumer(owner);
    }

    @Override
    public void accept(Object o) {
        owner.onSelectionRemoved(o);
    }
}
