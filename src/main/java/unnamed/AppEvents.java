package unnamed;

import android.content.res.Configuration;
import android.view.ActionMode;
import android.view.View;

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
	public static final EventStream<Boolean> firstBooleanEvents;
	public static final BehaviorEventSource<Boolean> firstBooleanSubject = BehaviorEventSource.create();
	static {
		firstBooleanEvents = firstBooleanSubject.asObservable();
	}

	public static final EventStream<Boolean> secondBooleanEvents;
	public static final BehaviorEventSource<Boolean> secondBooleanSubject = BehaviorEventSource.create();
	static {
		secondBooleanEvents = secondBooleanSubject.asObservable();
	}

	public static final EventStream<Boolean> thirdBooleanEvents;
	public static final BehaviorEventSource<Boolean> thirdBooleanSubject = BehaviorEventSource.create();
	static {
		thirdBooleanEvents = thirdBooleanSubject.asObservable();
	}

	public static final EventStream<Boolean> fourthBooleanEvents;
	public static final BehaviorEventSource<Boolean> fourthBooleanSubject = BehaviorEventSource.create();
	static {
		fourthBooleanEvents = fourthBooleanSubject.asObservable();
	}

	public static final EventStream<Integer> firstIntegerEvents;
	public static final BehaviorEventSource<Integer> firstIntegerSubject = BehaviorEventSource.create();
	static {
		firstIntegerEvents = firstIntegerSubject.asObservable();
	}

	public static final EventStream<Integer> secondIntegerEvents;
	public static final BehaviorEventSource<Integer> secondIntegerSubject = BehaviorEventSource.create();
	static {
		secondIntegerEvents = secondIntegerSubject.asObservable();
	}

	public static final EventStream<Integer> thirdIntegerEvents;
	public static final BehaviorEventSource<Integer> thirdIntegerSubject = BehaviorEventSource.create();
	static {
		thirdIntegerEvents = thirdIntegerSubject.asObservable();
	}

	public static final EventStream<Integer> firstIntegerPublisherEvents;
	/**
	 * This and the next pair use PublishEventSource, unlike the behavior sources around them.
	 */
	public static final PublishEventSource<Integer> firstIntegerPublisher = PublishEventSource.create();
	static {
		firstIntegerPublisherEvents = firstIntegerPublisher.asObservable();
	}

	public static final EventStream<Integer> secondIntegerPublisherEvents;
	public static final PublishEventSource<Integer> secondIntegerPublisher = PublishEventSource.create();
	static {
		secondIntegerPublisherEvents = secondIntegerPublisher.asObservable();
	}

	public static final EventStream<Boolean> fifthBooleanEvents;
	public static final BehaviorEventSource<Boolean> fifthBooleanSubject = BehaviorEventSource.create();
	static {
		fifthBooleanEvents = fifthBooleanSubject.asObservable();
	}

	public static final EventStream<Boolean> sixthBooleanEvents;
	public static final BehaviorEventSource<Boolean> sixthBooleanSubject = BehaviorEventSource.create();
	static {
		sixthBooleanEvents = sixthBooleanSubject.asObservable();
	}

	public static final EventStream<Boolean> seventhBooleanEvents;
	public static final BehaviorEventSource<Boolean> seventhBooleanSubject = BehaviorEventSource.create();
	static {
		seventhBooleanEvents = seventhBooleanSubject.asObservable();
	}

	/**
	 * This is built in a field initializer, so every stream merged here must be assigned above
	 * this line; one assigned further down would still be null. Merge order: secondInteger,
	 * secondBoolean, firstBoolean, seventhBoolean.
	 */
	public static final EventStream<Object> combinedEvents = EventStream.merge(secondIntegerEvents, secondBooleanEvents)
			.mergeWith(firstBooleanEvents)
			.mergeWith(seventhBooleanEvents);

	public static final EventStream<WebBar> activityEvents;
	public static final BehaviorEventSource<WebBar> activitySubject = BehaviorEventSource.create();
	static {
		activityEvents = activitySubject.asObservable();
		// This subscription is made when the class is first initialized. After that, every WebBar
		// pushed to activitySubject also becomes currentActivity.
		activityEvents.subscribe(ActivitySetterConsumer.instance());
	}

	public static final EventStream<View> viewEvents;
	public static final BehaviorEventSource<View> viewSubject = BehaviorEventSource.create();
	static {
		viewEvents = viewSubject.asObservable();
	}

	public static final EventStream<View> secondViewEvents;
	public static final BehaviorEventSource<View> secondViewSubject = BehaviorEventSource.create();
	static {
		secondViewEvents = secondViewSubject.asObservable();
	}

	public static final EventStream<String> stringEvents;
	/**
	 * This is a ReplayEventSource, the only one in this class.
	 */
	public static final ReplayEventSource<String> stringSubject = ReplayEventSource.create();
	static {
		stringEvents = stringSubject.asObservable();
	}

	public static final EventStream<WebBar> secondActivityEvents;
	public static final BehaviorEventSource<WebBar> secondActivitySubject = BehaviorEventSource.create();
	static {
		secondActivityEvents = secondActivitySubject.asObservable();
	}

	public static final EventStream<TabIndexPair> menuEvents;
	public static final BehaviorEventSource<TabIndexPair> menuSubject = BehaviorEventSource.create();
	static {
		menuEvents = menuSubject.asObservable();
	}

	public static final EventStream<TabPair> itemEvents;
	public static final BehaviorEventSource<TabPair> itemSubject = BehaviorEventSource.create();
	static {
		itemEvents = itemSubject.asObservable();
	}

	public static final EventStream<TangramBar> modelEvents;
	public static final BehaviorEventSource<TangramBar> modelSubject = BehaviorEventSource.create();
	static {
		modelEvents = modelSubject.asObservable();
	}

	public static final EventStream<Boolean> eighthBooleanEvents;
	public static final BehaviorEventSource<Boolean> eighthBooleanSubject = BehaviorEventSource.create();
	static {
		eighthBooleanEvents = eighthBooleanSubject.asObservable();
	}

	public static final EventStream<Boolean> ninthBooleanEvents;
	public static final BehaviorEventSource<Boolean> ninthBooleanSubject = BehaviorEventSource.create();
	static {
		ninthBooleanEvents = ninthBooleanSubject.asObservable();
	}

	public static final EventStream<String> titleEvents;
	public static final BehaviorEventSource<String> titleSubject = BehaviorEventSource.create();
	static {
		titleEvents = titleSubject.asObservable();
	}

	public static final EventStream<TutorialStep> tutorialEvents;
	public static final BehaviorEventSource<TutorialStep> tutorialSubject = BehaviorEventSource.create();
	static {
		tutorialEvents = tutorialSubject.asObservable();
	}

	public static final EventStream<TutorialStep> secondTutorialEvents;
	public static final BehaviorEventSource<TutorialStep> secondTutorialSubject = BehaviorEventSource.create();
	static {
		secondTutorialEvents = secondTutorialSubject.asObservable();
	}

	public static final EventStream<Configuration> configurationEvents;
	public static final BehaviorEventSource<Configuration> configurationSubject = BehaviorEventSource.create();
	static {
		configurationEvents = configurationSubject.asObservable();
	}

	public static final EventStream<Boolean> tenthBooleanEvents;
	public static final BehaviorEventSource<Boolean> tenthBooleanSubject = BehaviorEventSource.create();
	static {
		tenthBooleanEvents = tenthBooleanSubject.asObservable();
	}

	public static final EventStream<String> urlEvents;
	public static final BehaviorEventSource<String> urlSubject = BehaviorEventSource.create();
	static {
		urlEvents = urlSubject.asObservable();
	}

	public static final EventStream<ActionMode> actionModeEvents;
	public static final BehaviorEventSource<ActionMode> actionModeSubject = BehaviorEventSource.create();
	static {
		actionModeEvents = actionModeSubject.asObservable();
	}

	public static final EventStream<ActionMode> secondActionModeEvents;
	public static final BehaviorEventSource<ActionMode> secondActionModeSubject = BehaviorEventSource.create();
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
