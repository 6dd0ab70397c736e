/*
 * Holds the app's global event streams as static pairs: code pushes values into a public Subject,
 * and listeners subscribe to the matching Observable made by asObservable. Most pairs use
 * PublishSubject, so a listener receives only values pushed after it subscribed; the two count
 * streams keep their latest value, and the URL stream keeps every value. Everything is built
 * during class initialization, in source order. The only subscription made here copies each opened
 * tab into currentTab. TutorialManager pushes to and listens on the back, configuration and
 * tutorial start and end streams.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.ActionMode;
import android.view.View;
import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;

public class AppEvents {

	/**
	 * Assigned through setCurrentTab for each value on tabOpenedEvents. It is null until the
	 * first WebBar is pushed to tabOpenedSubject.
	 */
	public static WebBar currentTab;

	/**
	 * Each pair below uses one layout: the Observable field is declared without a value, the
	 * subject is created in its initializer, and a static block right after wraps it. Static
	 * initializers run in source order, so each block finds its subject already built.
	 */
	public static final Observable<Boolean> tutorialTouchEvents;
	public static final PublishSubject<Boolean> tutorialTouchSubject = PublishSubject.create();
	static {
		// asObservable gives a view that cannot be cast back to a Subject, so only code holding
		// tutorialTouchSubject can push values.
		tutorialTouchEvents = tutorialTouchSubject.asObservable();
	}

	public static final Observable<Boolean> drawerClosedEvents;
	public static final PublishSubject<Boolean> drawerClosedSubject = PublishSubject.create();
	static {
		drawerClosedEvents = drawerClosedSubject.asObservable();
	}

	public static final Observable<Boolean> drawerOpenedEvents;
	public static final PublishSubject<Boolean> drawerOpenedSubject = PublishSubject.create();
	static {
		drawerOpenedEvents = drawerOpenedSubject.asObservable();
	}

	public static final Observable<Boolean> drawerHiddenEvents;
	public static final PublishSubject<Boolean> drawerHiddenSubject = PublishSubject.create();
	static {
		drawerHiddenEvents = drawerHiddenSubject.asObservable();
	}

	public static final Observable<Integer> tabSelectEvents;
	public static final PublishSubject<Integer> tabSelectSubject = PublishSubject.create();
	static {
		tabSelectEvents = tabSelectSubject.asObservable();
	}

	public static final Observable<Integer> pageSelectedEvents;
	public static final PublishSubject<Integer> pageSelectedSubject = PublishSubject.create();
	static {
		pageSelectedEvents = pageSelectedSubject.asObservable();
	}

	public static final Observable<Integer> tabStripSelectEvents;
	public static final PublishSubject<Integer> tabStripSelectSubject = PublishSubject.create();
	static {
		tabStripSelectEvents = tabStripSelectSubject.asObservable();
	}

	/**
	 * A new subscriber first receives the most recent count and then each later one. Before the
	 * first onNext it receives nothing, because BehaviorSubject.create() has no starting value.
	 */
	public static final Observable<Integer> stackCountEvents;
	/**
	 * This and the next pair are BehaviorSubjects, unlike the PublishSubjects around them.
	 */
	public static final BehaviorSubject<Integer> stackCountSubject = BehaviorSubject.create();
	static {
		stackCountEvents = stackCountSubject.asObservable();
	}

	public static final Observable<Integer> bookmarkCountEvents;
	/**
	 * This stream replays its latest value in the same way: after onNext(3) and then onNext(5), a
	 * new subscriber gets 5 first.
	 */
	public static final BehaviorSubject<Integer> bookmarkCountSubject = BehaviorSubject.create();
	static {
		bookmarkCountEvents = bookmarkCountSubject.asObservable();
	}

	/**
	 * While a skippable tutorial step is shown, TutorialManager listens here and ends that step on
	 * any value it receives.
	 */
	public static final Observable<Boolean> backPressedEvents;
	public static final PublishSubject<Boolean> backPressedSubject = PublishSubject.create();
	static {
		backPressedEvents = backPressedSubject.asObservable();
	}

	/**
	 * Receives true from TutorialManager.onBackPressed, just before that method ends the current
	 * step.
	 */
	public static final Observable<Boolean> backHandledEvents;
	public static final PublishSubject<Boolean> backHandledSubject = PublishSubject.create();
	static {
		backHandledEvents = backHandledSubject.asObservable();
	}

	public static final Observable<Boolean> overlayShownEvents;
	public static final PublishSubject<Boolean> overlayShownSubject = PublishSubject.create();
	static {
		overlayShownEvents = overlayShownSubject.asObservable();
	}

	/**
	 * This is built in a field initializer, so every stream merged here must be assigned above
	 * this line; one assigned further down would still be null. Merge order: pageSelected,
	 * drawerClosed, tutorialTouch, overlayShown.
	 */
	public static final Observable<Object> dismissEvents = Observable.<Object>merge(pageSelectedEvents, drawerClosedEvents)
			.mergeWith(tutorialTouchEvents)
			.mergeWith(overlayShownEvents);

	public static final Observable<WebBar> tabOpenedEvents;
	public static final PublishSubject<WebBar> tabOpenedSubject = PublishSubject.create();
	static {
		tabOpenedEvents = tabOpenedSubject.asObservable();
		// This subscription is made when the class is first initialized. After that, every WebBar
		// pushed to tabOpenedSubject also becomes currentTab.
		tabOpenedEvents.subscribe(ActivitySetterConsumer.instance());
	}

	public static final Observable<View> toolbarViewEvents;
	public static final PublishSubject<View> toolbarViewSubject = PublishSubject.create();
	static {
		toolbarViewEvents = toolbarViewSubject.asObservable();
	}

	public static final Observable<View> bottomBarViewEvents;
	public static final PublishSubject<View> bottomBarViewSubject = PublishSubject.create();
	static {
		bottomBarViewEvents = bottomBarViewSubject.asObservable();
	}

	/**
	 * ReplaySubject.create() keeps every value it is given. After two URLs are pushed, each new
	 * subscriber receives both, in order, before any live ones.
	 */
	public static final Observable<String> openUrlEvents;
	/**
	 * This is a ReplaySubject, the only one in this class.
	 */
	public static final ReplaySubject<String> openUrlSubject = ReplaySubject.create();
	static {
		openUrlEvents = openUrlSubject.asObservable();
	}

	public static final Observable<WebBar> imageAddedEvents;
	public static final PublishSubject<WebBar> imageAddedSubject = PublishSubject.create();
	static {
		imageAddedEvents = imageAddedSubject.asObservable();
	}

	public static final Observable<TabIndexPair> imageClickEvents;
	public static final PublishSubject<TabIndexPair> imageClickSubject = PublishSubject.create();
	static {
		imageClickEvents = imageClickSubject.asObservable();
	}

	public static final Observable<TabPair> itemEvents;
	public static final PublishSubject<TabPair> itemSubject = PublishSubject.create();
	static {
		itemEvents = itemSubject.asObservable();
	}

	public static final Observable<TangramBar> folderChangedEvents;
	public static final PublishSubject<TangramBar> folderChangedSubject = PublishSubject.create();
	static {
		folderChangedEvents = folderChangedSubject.asObservable();
	}

	public static final Observable<Boolean> touchMovedDownEvents;
	public static final PublishSubject<Boolean> touchMovedDownSubject = PublishSubject.create();
	static {
		touchMovedDownEvents = touchMovedDownSubject.asObservable();
	}

	public static final Observable<Boolean> touchMovedUpEvents;
	public static final PublishSubject<Boolean> touchMovedUpSubject = PublishSubject.create();
	static {
		touchMovedUpEvents = touchMovedUpSubject.asObservable();
	}

	public static final Observable<String> titleEvents;
	public static final PublishSubject<String> titleSubject = PublishSubject.create();
	static {
		titleEvents = titleSubject.asObservable();
	}

	/**
	 * TutorialManager.finishTutorial pushes the ending step here before it dismisses that step.
	 */
	public static final Observable<TutorialStep> tutorialEndedEvents;
	public static final PublishSubject<TutorialStep> tutorialEndedSubject = PublishSubject.create();
	static {
		tutorialEndedEvents = tutorialEndedSubject.asObservable();
	}

	/**
	 * Receives the step when TutorialManager shows it. It receives the step again when start is
	 * called while that step is already active.
	 */
	public static final Observable<TutorialStep> tutorialStartedEvents;
	public static final PublishSubject<TutorialStep> tutorialStartedSubject = PublishSubject.create();
	static {
		tutorialStartedEvents = tutorialStartedSubject.asObservable();
	}

	/**
	 * TutorialManager subscribes a configurable step here while the step is shown, and drops that
	 * subscription when the step ends.
	 */
	public static final Observable<Configuration> configurationEvents;
	public static final PublishSubject<Configuration> configurationSubject = PublishSubject.create();
	static {
		configurationEvents = configurationSubject.asObservable();
	}

	public static final Observable<Boolean> largeFontEvents;
	public static final PublishSubject<Boolean> largeFontSubject = PublishSubject.create();
	static {
		largeFontEvents = largeFontSubject.asObservable();
	}

	public static final Observable<String> engineEvents;
	public static final PublishSubject<String> engineSubject = PublishSubject.create();
	static {
		engineEvents = engineSubject.asObservable();
	}

	public static final Observable<ActionMode> actionModeStartedEvents;
	public static final PublishSubject<ActionMode> actionModeStartedSubject = PublishSubject.create();
	static {
		actionModeStartedEvents = actionModeStartedSubject.asObservable();
	}

	public static final Observable<ActionMode> actionModeFinishedEvents;
	public static final PublishSubject<ActionMode> actionModeFinishedSubject = PublishSubject.create();
	static {
		actionModeFinishedEvents = actionModeFinishedSubject.asObservable();
	}

	/**
	 * The flag starts false. It is public and not final, so other code may change it; nothing in
	 * this class reads it.
	 */
	public static boolean tutorialEnabled;

	static {
		tutorialEnabled = false;
	}

	/**
	 * Called by ActivitySetterConsumer for each value on tabOpenedEvents.
	 */
	static void setCurrentTab(final WebBar currentTab) {
		// Runs on whichever thread called tabOpenedSubject.onNext, because no scheduler sits
		// between the subject and its consumer.
		AppEvents.currentTab = currentTab;
	}
}
