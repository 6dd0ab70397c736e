package unnamed;

import rx.functions.Action1;

/**
 * Stateless singleton that copies each tabOpenedEvents value into AppEvents.currentTab.
 */
final class ActivitySetterConsumer implements Action1 {

	private static final ActivitySetterConsumer INSTANCE = new ActivitySetterConsumer();

	private ActivitySetterConsumer() {
	}

	public static Action1 instance() {
		return INSTANCE;
	}

	@Override
	public void call(final Object arg) {
		AppEvents.setCurrentTab((WebBar) arg);
	}
}
