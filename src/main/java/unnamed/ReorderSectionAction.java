package unnamed;

/**
 * Singleton handler for sectionReorderObservable; argument must be a TabTransition.
 */
final class ReorderSectionAction implements bmu {
       private static final ReorderSectionAction instance = new ReorderSectionAction();

    private ReorderSectionAction() {
    }

    public static bmu getInstance() {
        return instance;
    }

    @Override
    public void a(Object args) {
        BookmarkManager.reorderSection((TabTransition) args);
    }
}
