package unnamed;

/**
 * Singleton handler for sectionAddObservable; argument must be a GroupSnapshot.
 */
final class AddSectionAction implements bmu {
       private static final AddSectionAction instance = new AddSectionAction();

    private AddSectionAction() {
    }

    public static bmu getInstance() {
        return instance;
    }

    @Override
    public void a(Object args) {
        BookmarkManager.addSection((GroupSnapshot) args);
    }
}
