/*
 * Connects a pending step's timeout() stream to onStepTimeout, which posts the step again with
 * twice its delay.
 */
package unnamed;

import rx.functions.Action1;

final class TutorialTimeoutConsumer implements Action1 {

	private final TutorialManager manager;

	private TutorialTimeoutConsumer(final TutorialManager manager) {
		this.manager = manager;
	}

	public static Action1 create(final TutorialManager manager) {
		return new TutorialTimeoutConsumer(manager);
	}

	@Override
	public void call(final Object arg) {
		manager.onStepTimeout(arg);
	}
}
