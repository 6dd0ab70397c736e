package unnamed;

/**
 * Singleton handler for sectionClearObservable; argument must be a TangramBar.
 */
final class ClearSectionAction implements bmu {
       private static final ClearSectionAction instance = new ClearSectionAction();

    private ClearSectionAction() {
    }

    public static bmu getInstance() {
        return instance;
    }

    @Override
    public void a(Object args) {
        BookmarkManager.clearSection((TangramBar) args);
    }
}
