package unnamed;

/**
 * Forwards a step's completed events to TutorialManager.onStepCompleted for the current step.
 */
final class TutorialStepCompletedConsumer implements EventConsumer {

	private final TutorialManager manager;

	private TutorialStepCompletedConsumer(final TutorialManager manager) {
		this.manager = manager;
	}

	public static EventConsumer create(final TutorialManager manager) {
		return new TutorialStepCompletedConsumer(manager);
	}

	@Override
	public void accept(final Object arg) {
		manager.onStepCompleted(arg);
	}
}
