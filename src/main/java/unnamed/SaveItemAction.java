package unnamed;

/**
 * Stateless singleton that forwards groups to SearchManager.saveItem.
 */
final class SaveItemAction implements Consumer {

    private static final SaveItemAction instance = new SaveItemAction();

    private SaveItemAction() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void call(Object s) {
        SearchManager.saveItem((RealmWebBarGroup) s);
    }
}
