package unnamed;

/**
 * Singleton callback passing each item to updateWebBar; items must be WebBar.
 */
final class UpdateWebBarAction implements bmu {
    private static final UpdateWebBarAction instance = new UpdateWebBarAction();

    private UpdateWebBarAction() {}

    public static bmu getInstance() {
        return instance;
    }

    @Override
    public void a(Object o) {
        WebBarLoader.updateWebBar((WebBar) o);
    }
}
