/*
 * Singleton Action1 on sectionSelectObservable; casts each value to TangramBar and calls
 * selectSection, which sets the current section and recomputes the count.
 */
package unnamed;

import rx.functions.Action1;

final class SelectSectionAction implements Action1 {
       private static final SelectSectionAction instance = new SelectSectionAction();

    private SelectSectionAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object args) {
        BookmarkManager.selectSection((TangramBar) args);
    }
}
