package unnamed;

/**
 * Singleton callback passing each item to markOpened; items must be WebBar.
 */
final class MarkOpenedAction implements bmu {
    private static final MarkOpenedAction instance = new MarkOpenedAction();

    private MarkOpenedAction() {}

    public static bmu getInstance() {
        return instance;
    }

    @Override
    public void a(Object o) {
        WebBarLoader.markOpened((WebBar) o);
    }
}
