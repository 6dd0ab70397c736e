package unnamed;

/**
 * Singleton handler from BookmarkManager's static block; argument must be a TangramBar.
 */
final class SelectSectionAction implements bmu {
       private static final SelectSectionAction instance = new SelectSectionAction();

    private SelectSectionAction() {
    }

    public static bmu getInstance() {
        return instance;
    }

    @Override
    public void a(Object args) {
        BookmarkManager.selectSection((TangramBar) args);
    }
}
