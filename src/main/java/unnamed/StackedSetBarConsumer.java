package unnamed;

/**
 * Passes each event, cast to StackedSetBar, to the owner's updateStackLocation.
 */
final class StackedSetBarConsumer implements Consumer {
    private final StacksFragment owner;

    private StackedSetBarConsumer(StacksFragment owner) {
        this.owner = owner;
    }

    public static Consumer create(StacksFragment owner) {
        return new StackedSetBarConsumer(owner);
    }

    @Override
    public void accept(Object o) {
        owner.updateStackLocation((StackedSetBar) o);
    }
}
