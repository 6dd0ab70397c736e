/*
 * Turns each value from sectionRenameObservable into a BookmarkManager.saveSectionTitle call,
 * which saves the bar's title in its own Realm transaction and cancels it on any exception.
 */
package unnamed;

import rx.functions.Action1;

/**
 * Singleton handler for sectionRenameObservable; argument must be a TangramBar.
 */
final class ClearSectionAction implements Action1 {
       private static final ClearSectionAction instance = new ClearSectionAction();

    private ClearSectionAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object args) {
        BookmarkManager.saveSectionTitle((TangramBar) args);
    }
}
