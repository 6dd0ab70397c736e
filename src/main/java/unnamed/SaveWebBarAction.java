package unnamed;

/**
 * Singleton callback passing each item to saveWebBar; items must be WebBar.
 */
final class SaveWebBarAction implements bmu {
    private static final SaveWebBarAction instance = new SaveWebBarAction();

    private SaveWebBarAction() {}

    public static bmu getInstance() {
        return instance;
    }

    @Override
    public void a(Object o) {
        WebBarLoader.saveWebBar((WebBar) o);
    }
}
