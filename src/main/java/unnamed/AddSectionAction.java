/*
 * Singleton Action1 wired to sectionAddObservable; each value is cast to GroupSnapshot and passed
 * to BookmarkManager.addSection, which may then emit a transfer.
 */
package unnamed;

import rx.functions.Action1;

final class AddSectionAction implements Action1 {
       private static final AddSectionAction instance = new AddSectionAction();

    private AddSectionAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object args) {
        BookmarkManager.addSection((GroupSnapshot) args);
    }
}
