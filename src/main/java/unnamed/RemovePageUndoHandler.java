package unnamed;

import rx.functions.Action1;

/**
 * Singleton that passes each ArchivedTabEntry on to StackManager.undoRemove.
 */
final class RemovePageUndoHandler implements Action1 {
    private static final RemovePageUndoHandler INSTANCE = new RemovePageUndoHandler();

    private RemovePageUndoHandler() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object entry) {
        StackManager.undoRemove((ArchivedTabEntry) entry);
    }
}
