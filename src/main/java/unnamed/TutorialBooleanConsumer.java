package unnamed;

import rx.functions.Action1;

/**
 * Forwards backPressedEvents values to onBackPressed; the cast fails on non-Boolean values.
 */
final class TutorialBooleanConsumer implements Action1 {

	private final TutorialManager manager;

	private TutorialBooleanConsumer(final TutorialManager manager) {
		this.manager = manager;
	}

	public static Action1 create(final TutorialManager manager) {
		return new TutorialBooleanConsumer(manager);
	}

	@Override
	public void call(final Object arg) {
		manager.onBackPressed((Boolean) arg);
	}
}
