package unnamed;

/**
 * Singleton that passes each ArchivedTabEntry on to StackManager.undoRemove.
 */
final class RemovePageUndoHandler implements bmu {
    private static final RemovePageUndoHandler INSTANCE = new RemovePageUndoHandler();

    private RemovePageUndoHandler() {
    }

    public static bmu getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(Object entry) {
        StackManager.undoRemove((ArchivedTabEntry) entry);
    }
}
