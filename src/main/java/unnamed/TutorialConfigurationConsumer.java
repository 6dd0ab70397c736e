/*
 * Forwards each configurationEvents value to one step's onConfigurationChanged. TutorialManager
 * subscribes it only for configurable steps and drops it together with stepSubscriptions.
 */
package unnamed;

import android.content.res.Configuration;
import rx.functions.Action1;

final class TutorialConfigurationConsumer implements Action1 {

	private final TutorialStep step;

	private TutorialConfigurationConsumer(final TutorialStep step) {
		this.step = step;
	}

	public static Action1 create(final TutorialStep step) {
		return new TutorialConfigurationConsumer(step);
	}

	@Override
	public void call(final Object arg) {
		step.onConfigurationChanged((Configuration) arg);
	}
}
