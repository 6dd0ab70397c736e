package unnamed;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Back presses in the bubble's web view and toolbar are pushed into backPressedSubject, and
 * BubbleController handles them.
 */
public class BubbleBackEvents {
    public final static PublishSubject<Boolean> backPressedSubject = PublishSubject.create();
    public final static Observable<Boolean> backPressedEvents = backPressedSubject.asObservable();
}
