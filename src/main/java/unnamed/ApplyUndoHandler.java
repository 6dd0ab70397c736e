package unnamed;

/**
 * Singleton that passes each ArchivedTabEntry on to StackManager.redoRemove.
 */
final class ApplyUndoHandler implements bmu {
    private static final ApplyUndoHandler INSTANCE = new ApplyUndoHandler();

    private ApplyUndoHandler() {
    }

    public static bmu getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(Object entry) {
        StackManager.redoRemove((ArchivedTabEntry) entry);
    }
}
