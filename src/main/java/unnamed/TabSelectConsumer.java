package unnamed;

/**
 * Passes each Integer event to selectTab, which scrolls the pager smoothly.
 */
final class TabSelectConsumer implements Consumer {
    private final TangramFragment owner;

    private TabSelectConsumer(TangramFragment owner) {
        this.owner = owner;
    }

    public static Consumer create(TangramFragment owner) {
        return new TabSelectConsumer(owner);
    }

    @Override
    public void accept(Object o) {
        owner.selectTab((Integer) o);
    }
}
