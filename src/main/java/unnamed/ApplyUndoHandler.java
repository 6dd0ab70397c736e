/*
 * Stateless singleton Rx action that casts each item to ArchivedTabEntry and passes it to
 * StackManager.redoRemove. StackManager subscribes it to NoteRepository.archiveUndoneEvents.
 */
package unnamed;

import rx.functions.Action1;

final class ApplyUndoHandler implements Action1 {
    private static final ApplyUndoHandler INSTANCE = new ApplyUndoHandler();

    private ApplyUndoHandler() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object entry) {
        StackManager.redoRemove((ArchivedTabEntry) entry);
    }
}
