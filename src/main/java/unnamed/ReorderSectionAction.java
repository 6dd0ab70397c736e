/*
 * Sends each value from sectionRestoreObservable to BookmarkManager.restoreSection, which inserts
 * transition.from into transition.to at transition.position and raises the count; detachSection
 * performs the matching removal.
 */
package unnamed;

import rx.functions.Action1;

/**
 * Singleton handler for sectionRestoreObservable; argument must be a TabTransition.
 */
final class ReorderSectionAction implements Action1 {
       private static final ReorderSectionAction instance = new ReorderSectionAction();

    private ReorderSectionAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object args) {
        BookmarkManager.restoreSection((TabTransition) args);
    }
}
