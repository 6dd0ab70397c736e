package unnamed;

import android.content.res.Configuration;

/**
 * Bound to one step, not the manager; passes each Configuration to onConfigurationChanged.
 */
final class TutorialConfigurationConsumer implements EventConsumer {

	private final TutorialStep step;

	private TutorialConfigurationConsumer(final TutorialStep step) {
		this.step = step;
	}

	public static EventConsumer create(final TutorialStep step) {
		return new TutorialConfigurationConsumer(step);
	}

	@Override
	public void accept(final Object arg) {
		step.onConfigurationChanged((Configuration) arg);
	}
}
