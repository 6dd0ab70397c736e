package unnamed;

/**
 * Stateless singleton that forwards delete events to SearchManager.deleteItem.
 */
final class DeleteItemAction implements Consumer {

    private static final DeleteItemAction instance = new DeleteItemAction();

    private DeleteItemAction() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void call(Object pair) {
        SearchManager.deleteItem((TabTransition) pair);
    }
}
