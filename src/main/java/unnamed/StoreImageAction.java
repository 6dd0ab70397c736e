package unnamed;

/**
 * Singleton callback passing each item to storeImage; items must be TitledHostEntry.
 */
final class StoreImageAction implements bmu {
    private static final StoreImageAction instance = new StoreImageAction();

    private StoreImageAction() {}

    public static bmu getInstance() {
        return instance;
    }

    @Override
    public void a(Object o) {
        WebBarLoader.storeImage((TitledHostEntry) o);
    }
}
