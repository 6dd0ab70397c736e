/*
 * Connects a step's completed() stream to onStepCompleted, which records the step's key as done
 * without ending the step.
 */
package unnamed;

import rx.functions.Action1;

final class TutorialStepCompletedConsumer implements Action1 {

	private final TutorialManager manager;

	private TutorialStepCompletedConsumer(final TutorialManager manager) {
		this.manager = manager;
	}

	public static Action1 create(final TutorialManager manager) {
		return new TutorialStepCompletedConsumer(manager);
	}

	@Override
	public void call(final Object arg) {
		manager.onStepCompleted(arg);
	}
}
