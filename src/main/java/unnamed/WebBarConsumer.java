package unnamed;

/**
 * Passes each event, cast to WebBar, to the owner's addElementView.
 */
final class WebBarConsumer implements Consumer {
    private final StacksFragment owner;

    private WebBarConsumer(StacksFragment owner) {
        this.owner = owner;
    }

    public static Consumer create(StacksFragment owner) {
        return new WebBarConsumer(owner);
    }

    @Override
    public void accept(Object o) {
        owner.addElementView((WebBar) o);
    }
}
