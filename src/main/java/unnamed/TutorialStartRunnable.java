/*
 * Posted to TutorialManager's main-looper Handler; when the step's delay has passed, it shows the
 * current step.
 */
package unnamed;

class TutorialStartRunnable implements Runnable {

	final TutorialManager manager;

	TutorialStartRunnable(final TutorialManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.showCurrentStep();
	}
}
