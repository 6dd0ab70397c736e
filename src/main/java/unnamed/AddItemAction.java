package unnamed;

/**
 * Stateless singleton that forwards tab pairs to SearchManager.addItem.
 */
final class AddItemAction implements Consumer {

    private static final AddItemAction instance = new AddItemAction();

    private AddItemAction() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void call(Object s) {
        SearchManager.addItem((TabPair) s);
    }
}
