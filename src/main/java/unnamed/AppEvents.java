package unnamed;

import android.content.res.Configuration;
import android.view.ActionMode;
import android.view.View;
import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;

/**
 * Static hub of app-wide events. Each source is paired with a stream taken from it by
 * asObservable. Producers call onNext on the source and listeners subscribe to the stream.
 */
public class AppEvents {

	/**
	 * Assigned through setCurrentActivity for each value on activityEvents. It is null until the
	 * first WebBar is pushed to activitySubject.
	 */
	public static WebBar currentActivity;

	/**
	 * The stream field is final but is only assigned in the static block after its source. Static
	 * initializers run in text order, so that block must stay below the source's declaration.
	 */
	public static final Observable<Boolean> firstBooleanEvents;
	public static final PublishSubject<Boolean> firstBooleanSubject = PublishSubject.create();
	static {
		firstBooleanEvents = firstBooleanSubject.asObservable();
	}

	public static final Observable<Boolean> secondBooleanEvents;
	public static final PublishSubject<Boolean> secondBooleanSubject = PublishSubject.create();
	static {
		secondBooleanEvents = secondBooleanSubject.asObservable();
	}

	public static final Observable<Boolean> thirdBooleanEvents;
	public static final PublishSubject<Boolean> thirdBooleanSubject = PublishSubject.create();
	static {
		thirdBooleanEvents = thirdBooleanSubject.asObservable();
	}

	public static final Observable<Boolean> fourthBooleanEvents;
	public static final PublishSubject<Boolean> fourthBooleanSubject = PublishSubject.create();
	static {
		fourthBooleanEvents = fourthBooleanSubject.asObservable();
	}

	public static final Observable<Integer> firstIntegerEvents;
	public static final PublishSubject<Integer> firstIntegerSubject = PublishSubject.create();
	static {
		firstIntegerEvents = firstIntegerSubject.asObservable();
	}

	public static final Observable<Integer> secondIntegerEvents;
	public static final PublishSubject<Integer> secondIntegerSubject = PublishSubject.create();
	static {
		secondIntegerEvents = secondIntegerSubject.asObservable();
	}

	public static final Observable<Integer> thirdIntegerEvents;
	public static final PublishSubject<Integer> thirdIntegerSubject = PublishSubject.create();
	static {
		thirdIntegerEvents = thirdIntegerSubject.asObservable();
	}

	public static final Observable<Integer> firstIntegerPublisherEvents;
	/**
	 * This and the next pair use PublishEventSource, unlike the behavior sources around them.
	 */
	public static final BehaviorSubject<Integer> firstIntegerPublisher = BehaviorSubject.create();
	static {
		firstIntegerPublisherEvents = firstIntegerPublisher.asObservable();
	}

	public static final Observable<Integer> secondIntegerPublisherEvents;
	public static final BehaviorSubject<Integer> secondIntegerPublisher = BehaviorSubject.create();
	static {
		secondIntegerPublisherEvents = secondIntegerPublisher.asObservable();
	}

	public static final Observable<Boolean> fifthBooleanEvents;
	public static final PublishSubject<Boolean> fifthBooleanSubject = PublishSubject.create();
	static {
		fifthBooleanEvents = fifthBooleanSubject.asObservable();
	}

	public static final Observable<Boolean> sixthBooleanEvents;
	public static final PublishSubject<Boolean> sixthBooleanSubject = PublishSubject.create();
	static {
		sixthBooleanEvents = sixthBooleanSubject.asObservable();
	}

	public static final Observable<Boolean> seventhBooleanEvents;
	public static final PublishSubject<Boolean> seventhBooleanSubject = PublishSubject.create();
	static {
		seventhBooleanEvents = seventhBooleanSubject.asObservable();
	}

	/**
	 * This is built in a field initializer, so every stream merged here must be assigned above
	 * this line; one assigned further down would still be null. Merge order: secondInteger,
	 * secondBoolean, firstBoolean, seventhBoolean.
	 */
	public static final Observable<Object> combinedEvents = Observable.<Object>merge(secondIntegerEvents, secondBooleanEvents)
			.mergeWith(firstBooleanEvents)
			.mergeWith(seventhBooleanEvents);

	public static final Observable<WebBar> activityEvents;
	public static final PublishSubject<WebBar> activitySubject = PublishSubject.create();
	static {
		activityEvents = activitySubject.asObservable();
		// This subscription is made when the class is first initialized. After that, every WebBar
		// pushed to activitySubject also becomes currentActivity.
		activityEvents.subscribe(ActivitySetterConsumer.instance());
	}

	public static final Observable<View> viewEvents;
	public static final PublishSubject<View> viewSubject = PublishSubject.create();
	static {
		viewEvents = viewSubject.asObservable();
	}

	public static final Observable<View> secondViewEvents;
	public static final PublishSubject<View> secondViewSubject = PublishSubject.create();
	static {
		secondViewEvents = secondViewSubject.asObservable();
	}

	public static final Observable<String> stringEvents;
	/**
	 * This is a ReplaySubject, the only one in this class.
	 */
	public static final ReplaySubject<String> stringSubject = ReplaySubject.create();
	static {
		stringEvents = stringSubject.asObservable();
	}

	public static final Observable<WebBar> secondActivityEvents;
	public static final PublishSubject<WebBar> secondActivitySubject = PublishSubject.create();
	static {
		secondActivityEvents = secondActivitySubject.asObservable();
	}

	public static final Observable<TabIndexPair> menuEvents;
	public static final PublishSubject<TabIndexPair> menuSubject = PublishSubject.create();
	static {
		menuEvents = menuSubject.asObservable();
	}

	public static final Observable<TabPair> itemEvents;
	public static final PublishSubject<TabPair> itemSubject = PublishSubject.create();
	static {
		itemEvents = itemSubject.asObservable();
	}

	public static final Observable<TangramBar> modelEvents;
	public static final PublishSubject<TangramBar> modelSubject = PublishSubject.create();
	static {
		modelEvents = modelSubject.asObservable();
	}

	public static final Observable<Boolean> eighthBooleanEvents;
	public static final PublishSubject<Boolean> eighthBooleanSubject = PublishSubject.create();
	static {
		eighthBooleanEvents = eighthBooleanSubject.asObservable();
	}

	public static final Observable<Boolean> ninthBooleanEvents;
	public static final PublishSubject<Boolean> ninthBooleanSubject = PublishSubject.create();
	static {
		ninthBooleanEvents = ninthBooleanSubject.asObservable();
	}

	public static final Observable<String> titleEvents;
	public static final PublishSubject<String> titleSubject = PublishSubject.create();
	static {
		titleEvents = titleSubject.asObservable();
	}

	public static final Observable<TutorialStep> tutorialEvents;
	public static final PublishSubject<TutorialStep> tutorialSubject = PublishSubject.create();
	static {
		tutorialEvents = tutorialSubject.asObservable();
	}

	public static final Observable<TutorialStep> secondTutorialEvents;
	public static final PublishSubject<TutorialStep> secondTutorialSubject = PublishSubject.create();
	static {
		secondTutorialEvents = secondTutorialSubject.asObservable();
	}

	public static final Observable<Configuration> configurationEvents;
	public static final PublishSubject<Configuration> configurationSubject = PublishSubject.create();
	static {
		configurationEvents = configurationSubject.asObservable();
	}

	public static final Observable<Boolean> tenthBooleanEvents;
	public static final PublishSubject<Boolean> tenthBooleanSubject = PublishSubject.create();
	static {
		tenthBooleanEvents = tenthBooleanSubject.asObservable();
	}

	public static final Observable<String> urlEvents;
	public static final PublishSubject<String> urlSubject = PublishSubject.create();
	static {
		urlEvents = urlSubject.asObservable();
	}

	public static final Observable<ActionMode> actionModeEvents;
	public static final PublishSubject<ActionMode> actionModeSubject = PublishSubject.create();
	static {
		actionModeEvents = actionModeSubject.asObservable();
	}

	public static final Observable<ActionMode> secondActionModeEvents;
	public static final PublishSubject<ActionMode> secondActionModeSubject = PublishSubject.create();
	static {
		secondActionModeEvents = secondActionModeSubject.asObservable();
	}

	/**
	 * Starts false, and nothing in this class changes it.
	 */
	public static boolean tutorialEnabled;

	static {
		tutorialEnabled = false;
	}

	/**
	 * Called by ActivitySetterConsumer for each value on activityEvents.
	 */
	static void setCurrentActivity(final WebBar currentActivity) {
		AppEvents.currentActivity = currentActivity;
	}
}
