/*
 * Connects a step's finished() stream to onStepFinished, which ends the current step, drops its
 * subscriptions and restarts to pick the next one.
 */
package unnamed;

import rx.functions.Action1;

final class TutorialStepFinishedConsumer implements Action1 {

	private final TutorialManager manager;

	private TutorialStepFinishedConsumer(final TutorialManager manager) {
		this.manager = manager;
	}

	public static Action1 create(final TutorialManager manager) {
		return new TutorialStepFinishedConsumer(manager);
	}

	@Override
	public void call(final Object arg) {
		manager.onStepFinished(arg);
	}
}
