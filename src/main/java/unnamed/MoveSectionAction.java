/*
 * Passes each value from sectionDetachObservable to BookmarkManager.detachSection, which removes
 * transition.from from transition.to in one transaction and lowers the bookmark count by one.
 */
package unnamed;

import rx.functions.Action1;

/**
 * Singleton handler for sectionDetachObservable; argument must be a TabTransition.
 */
final class MoveSectionAction implements Action1 {
       private static final MoveSectionAction instance = new MoveSectionAction();

    private MoveSectionAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object args) {
        BookmarkManager.detachSection((TabTransition) args);
    }
}
