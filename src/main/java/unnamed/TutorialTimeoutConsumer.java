package unnamed;

/**
 * Forwards a step's timeout events to TutorialManager.onStepTimeout, which reschedules the step.
 */
final class TutorialTimeoutConsumer implements EventConsumer {

	private final TutorialManager manager;

	private TutorialTimeoutConsumer(final TutorialManager manager) {
		this.manager = manager;
	}

	public static EventConsumer create(final TutorialManager manager) {
		return new TutorialTimeoutConsumer(manager);
	}

	@Override
	public void accept(final Object arg) {
		manager.onStepTimeout(arg);
	}
}
