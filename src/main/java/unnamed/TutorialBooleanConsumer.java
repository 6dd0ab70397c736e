package unnamed;

/**
 * Forwards fifthBooleanEvents values to onBooleanEvent; the cast fails on non-Boolean values.
 */
final class TutorialBooleanConsumer implements EventConsumer {

	private final TutorialManager manager;

	private TutorialBooleanConsumer(final TutorialManager manager) {
		this.manager = manager;
	}

	public static EventConsumer create(final TutorialManager manager) {
		return new TutorialBooleanConsumer(manager);
	}

	@Override
	public void accept(final Object arg) {
		manager.onBooleanEvent((Boolean) arg);
	}
}
