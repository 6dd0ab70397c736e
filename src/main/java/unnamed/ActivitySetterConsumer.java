package unnamed;

/**
 * Stateless singleton that copies each activityEvents value into AppEvents.currentActivity.
 */
final class ActivitySetterConsumer implements EventConsumer {

	private static final ActivitySetterConsumer INSTANCE = new ActivitySetterConsumer();

	private ActivitySetterConsumer() {
	}

	public static EventConsumer instance() {
		return INSTANCE;
	}

	@Override
	public void accept(final Object arg) {
		AppEvents.setCurrentActivity((WebBar) arg);
	}
}
