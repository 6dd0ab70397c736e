package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.raldevia.search.MainActivity;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs one tutorial step at a time. It takes a step, waits for its delay on the main looper, shows
 * it, then drops its subscriptions when it ends and looks for the next step.
 */
public class TutorialManager {

    private MainActivity activity;
    private TutorialStep currentStep;
    private Boolean isTutorialActive = false;
    private boolean isEnabled = true;
    /**
     * Subscriptions are grouped by phase: timeoutSubscriptions holds the timeout before the step
     * shows; the others hold the shown step's completion, configuration, skip and finish listeners.
     */
    private CompositeSubscription timeoutSubscriptions = new CompositeSubscription();
    private CompositeSubscription stepSubscriptions = new CompositeSubscription();
    private CompositeSubscription skipSubscriptions = new CompositeSubscription();
    private CompositeSubscription finishSubscriptions = new CompositeSubscription();
    private boolean isPaused = false;
    private boolean isWaiting = false;
    private boolean isFinished = false;
    private boolean isDismissed = false;
    private boolean isCancelled = false;
    private boolean isSkipped = false;
    private boolean isCompleted = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private TutorialStartRunnable stepRunnable =
        new TutorialStartRunnable(TutorialManager.this);
    ParseInstallation installation = ParseInstallation.getCurrentInstallation();
    ParseObject tutorialObject;

    /**
     * On first run, tutorial_data is created, pinned and saved. Otherwise tutorialObject stays
     * null until TutorialDataCallback sets it and calls restart, and start picks no step until
     * then.
     */
    public TutorialManager() {
        if (!installation.containsKey("tutorial_data")) {
            tutorialObject = ParseObject.create("tutorialData");
            installation.put("tutorial_data", tutorialObject);
            installation.pinInBackground();
            installation.saveEventually();
        }
        else {
            installation.getParseObject("tutorial_data")
                .fetchFromLocalDatastoreInBackground(new TutorialDataCallback(TutorialManager.this));
        }
    }

    public void start(final MainActivity activity) {
        if (isEnabled) {
            this.activity = activity;
            // Re-announces a step that is already showing, for example after an activity attaches
            // again.
            if (isTutorialActive) {
                AppEvents.tutorialStartedSubject.onNext(currentStep);
            } else if (currentStep != null) {
                // A kept step whose show pause or detach cancelled is posted again.
                handler.removeCallbacks(stepRunnable);
                handler.postDelayed(stepRunnable, currentStep.getDelay());
            }
            // A new step is picked only when none is pending and the tutorial data is loaded.
            if (currentStep == null && tutorialObject != null) {
                currentStep = nextStep();
                if (currentStep != null) {
                    DebugLog.log("running post delayed with new tutorial");
                    handler.postDelayed(stepRunnable, currentStep.getDelay());
                    // showCurrentStep clears timeoutSubscriptions, so a timeout can
                    // only reschedule a step that is not yet shown.
                    timeoutSubscriptions.add(currentStep.timeout().subscribe(TutorialTimeoutConsumer.create(TutorialManager.this)));
                }
            }
        }
    }

    public void restart() {
        if (activity != null) {
            start(activity);
        }
    }

    public void detach() {
        activity = null;
        if (stepRunnable != null)
            handler.removeCallbacks(stepRunnable);
    }

    /**
     * Blocks start and cancels a pending show. currentStep is kept.
     */
    public void pause() {
        isEnabled = false;
        if (handler != null && stepRunnable != null)
            handler.removeCallbacks(stepRunnable);
    }

    public void resume() {
        isEnabled = true;
        restart();
    }

    public void rescheduleStep() {
        if (currentStep != null) {
            handler.removeCallbacks(stepRunnable);
            // Every timeout waits twice the step's own delay. It is always getDelay() * 2, never
            // compounded: a 1500 ms delay gives 3000 ms after each timeout.
            handler.postDelayed(stepRunnable, currentStep.getDelay() * 2);
        }
    }

    /**
     * The first step, in KeyedTutorialStep's order, whose key is not yet recorded in
     * tutorialObject; null when every step is done. Each waits 1500 ms before it shows.
     */
    public TutorialStep nextStep() {
        for (String key : KeyedTutorialStep.HINTS.keySet()) {
            if (!tutorialObject.containsKey(key)) {
                return new KeyedTutorialStep(key, 1500);
            }
        }
        return null;
    }

    public void showStep(String key) {
        showStepWithDelay(key, 0);
    }

    public void showStepWithDelay(String key, int delay) {
        if (isEnabled && currentStep == null) {
            currentStep = new KeyedTutorialStep(key, delay);
            handler.postDelayed(stepRunnable, delay);
        }
    }

    /**
     * The user has used the feature of this key: its step is recorded as done, and ends if it is
     * the current one.
     */
    public void onFeatureUsed(String key) {
        markStepDone(key);
        if (currentStep != null && currentStep.getKey().equals(key))
            finishTutorial();
    }

    public void finishTutorial() {
        if (currentStep != null) {
            AppEvents.tutorialEndedSubject.onNext(currentStep);
            currentStep.dismiss();
            // Subscriptions and release only apply once showCurrentStep has run and set
            // isTutorialActive.
            if (isTutorialActive) {
                // Each container is disposed, emptied and replaced, so the next step adds to a
                // fresh one.
                stepSubscriptions.unsubscribe();
                stepSubscriptions.clear();
                stepSubscriptions = new CompositeSubscription();
                skipSubscriptions.unsubscribe();
                skipSubscriptions.clear();
                skipSubscriptions = new CompositeSubscription();
                finishSubscriptions.unsubscribe();
                finishSubscriptions.clear();
                finishSubscriptions = new CompositeSubscription();
                timeoutSubscriptions.unsubscribe();
                timeoutSubscriptions.clear();
                timeoutSubscriptions = new CompositeSubscription();
                currentStep.release();
            }
            // A step that has not shown yet must not show, or time out, after it ended.
            handler.removeCallbacks(stepRunnable);
            timeoutSubscriptions.clear();
            // currentStep must be null before restart, so that start picks the next step.
            currentStep = null;
            isTutorialActive = false;
            restart();
        }
    }

    /**
     * Precondition: currentStep is non-null.
     */
    private void onTutorialStepDone() {
        markStepDone(currentStep.getKey());
    }

    /** Records the key in tutorialObject, so nextStep does not pick its step again. */
    public void markStepDone(String key) {
        if (tutorialObject != null && !tutorialObject.containsKey(key)) {
            tutorialObject.put(key, true);
            tutorialObject.saveEventually();
        }
    }

    // Runs once the step's delay has passed: wires up its events and shows it
    final void showCurrentStep() {
        // Ends the pre-show timeout subscription; from here on, timeouts no longer reschedule.
        timeoutSubscriptions.unsubscribe();
        timeoutSubscriptions.clear();
        isTutorialActive = true;
        stepSubscriptions.add(currentStep.completed().subscribe(TutorialStepCompletedConsumer.create(TutorialManager.this)));
        finishSubscriptions.add(currentStep.finished().subscribe(TutorialStepFinishedConsumer.create(TutorialManager.this)));
        AppEvents.tutorialStartedSubject.onNext(currentStep);
        if (currentStep.isSkippable()) {
            // A skippable step ends on any backPressedEvents value. The value is ignored, and
            // backHandledSubject receives true.
            skipSubscriptions.add(AppEvents.backPressedEvents.subscribe(TutorialBooleanConsumer.create(TutorialManager.this)));
        }
        if (currentStep.isConfigurable()) {
            stepSubscriptions.add(AppEvents.configurationEvents.subscribe(TutorialConfigurationConsumer.create(currentStep)));
        }
        currentStep.start(activity);
    }

    void onStepCompleted(final Object arg0) {
        onTutorialStepDone();
    }

    void onStepFinished(final Object arg0) {
        finishTutorial();
    }

    void onBackPressed(final Boolean arg0) {
        AppEvents.backHandledSubject.onNext(true);
        finishTutorial();
    }

    void onStepTimeout(final Object arg0) {
        rescheduleStep();
    }
}
