package unnamed;

/**
 * Passes each event, cast to WebBar, to the owner's focusElement.
 */
final class WebBarFocusConsumer implements Consumer {
    private final StacksFragment owner;

    private WebBarFocusConsumer(StacksFragment owner) {
        this.owner = owner;
    }

    public static Consumer create(StacksFragment owner) {
        return new WebBarFocusConsumer(owner);
    }

    @Override
    public void accept(Object o) {
        owner.focusElement((WebBar) o);
    }
}
