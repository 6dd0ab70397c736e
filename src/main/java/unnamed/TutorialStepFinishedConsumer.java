package unnamed;

/**
 * Forwards a step's finished events to TutorialManager.onStepFinished, which ends the tutorial.
 */
final class TutorialStepFinishedConsumer implements EventConsumer {

	private final TutorialManager manager;

	private TutorialStepFinishedConsumer(final TutorialManager manager) {
		this.manager = manager;
	}

	public static EventConsumer create(final TutorialManager manager) {
		return new TutorialStepFinishedConsumer(manager);
	}

	@Override
	public void accept(final Object arg) {
		manager.onStepFinished(arg);
	}
}
