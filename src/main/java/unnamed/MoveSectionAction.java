package unnamed;

/**
 * Singleton handler for sectionMoveObservable; argument must be a TabTransition.
 */
final class MoveSectionAction implements bmu {
       private static final MoveSectionAction instance = new MoveSectionAction();

    private MoveSectionAction() {
    }

    public static bmu getInstance() {
        return instance;
    }

    @Override
    public void a(Object args) {
        BookmarkManager.moveSection((TabTransition) args);
    }
}
