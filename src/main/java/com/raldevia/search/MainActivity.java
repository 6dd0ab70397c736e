/*
 * Runs the main screen: on a fresh start it adds the sections, FAB overlay and page drawer
 * fragments, and it can put up the sign-up screen. Note, back-handled, overlay and drawer event
 * streams are subscribed in onCreate and all released together in onDestroy. Back presses go
 * through a handshake: the flag is cleared, back is published, and any screen that answers while
 * the press is being published stops the default handling. Screens such as notes, sign-up, the
 * walkthrough and the exit dialog are added to the back stack, so Back removes them one at a time.
 */
package com.raldevia.search;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.widget.Toast;

import com.facebook.rebound.SpringSystem;
import com.raldevia.search.fragments.WebViewFragment;

import rx.subscriptions.CompositeSubscription;
import unnamed.ActivityBooleanConsumer;
import unnamed.ActivityBooleanSetter;
import unnamed.ActivityFlagSetter;
import unnamed.ActivityInfoConsumer;
import unnamed.ActivityResultConsumer;
import unnamed.ActivityStringConsumer;
import unnamed.Analytics;
import unnamed.AppEvents;
import unnamed.BaseActivity;
import unnamed.DisplayUtils;
import unnamed.ExitDialogFragment;
import unnamed.FabOverlayFragment;
import unnamed.NoteEditorFragment;
import unnamed.NoteRepository;
import unnamed.SignUpFragment;
import unnamed.TangramBar;
import unnamed.TangramFragment;
import unnamed.WalkthroughFragment;
import unnamed.WebBar;

/**
 * The launcher activity. It hosts the three sections (TangramFragment), the FAB overlay and the
 * page drawer (WebViewFragment); transient screens go into R.id.everything. Back is published on
 * AppEvents.backPressedSubject; a screen that handles it answers on backHandledSubject.
 */
public class MainActivity extends BaseActivity {
    /** Springs of the panels and the engine selector are made from this system. */
    public SpringSystem springSystem = SpringSystem.create();

    /**
     * Collects every subscription made in onCreate so that onDestroy can release them in one call;
     * the stream handlers refer to this activity.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Only meaningful during onBackPressed: it is cleared, back is published, and it is then read
     * at once, so only an answer given while back is being published counts.
     */
    private boolean backHandled;
    /**
     * The text selection in progress, or null; dismissActionMode and closeActionModeFor finish it
     * through this field.
     */
    private ActionMode actionMode;
    /**
     * Milliseconds at the last onResume; onPause passes it with the current time to
     * Analytics.trackSession.
     */
    private long sessionStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DisplayUtils.loadFullscreen(this);
        // After a recreation the fragment manager restores the fragments and the back stack
        // itself, so adding them again would show each one twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tangram_container, new TangramFragment())
                    .add(R.id.fab_container, new FabOverlayFragment())
                    .add(R.id.web_view_fragment_container, new WebViewFragment())
                    .commit();
            // First run: the sign-up screen until an e-mail is given or it is put off.
            if (!getSharedPreferences("email_signup_complete", 0).contains("email_signup_complete")
                    && !getSharedPreferences("signup_later", 0).contains("signup_later")) {
                // Tutorials are paused while the sign-up overlay is up, as showBenefits does for
                // the walkthrough.
                App.getTutorials().pause();
                showOverlay(new SignUpFragment(), "verification");
            }
        }
        // Subscriptions are made on every onCreate, restores included, because onDestroy releases
        // them each time.
        subscriptions.add(NoteRepository.webBarNoteEvents.subscribe(ActivityResultConsumer.create(this)));
        subscriptions.add(NoteRepository.folderNoteEvents.subscribe(ActivityInfoConsumer.create(this)));
        // This is the answer half of the back handshake that onBackPressed reads.
        subscriptions.add(AppEvents.backHandledEvents.subscribe(handled -> backHandled = handled));
        subscriptions.add(AppEvents.overlayShownEvents.subscribe(ActivityBooleanConsumer.create(this)));
        subscriptions.add(AppEvents.drawerClosedEvents.subscribe(ActivityBooleanSetter.create(this)));
        // Runs on every onCreate, so a recreated activity handles its launching intent again.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored first so that later getIntent calls return this intent, not the one that started
        // the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    /** A URL or query handed in by another app, and the answer of the default-browser chooser. */
    private void handleIntent(Intent intent) {
        // A data URI wins over the search query extra: a link to view gives its URL, and a search
        // request with no data gives its QUERY text.
        String text = intent.getDataString() != null ? intent.getDataString() : intent.getStringExtra(android.app.SearchManager.QUERY);
        if (text != null) {
            ActivityStringConsumer.create(this).call(text);
        }
        // Checked after the text, so one intent can carry both a URL and the chooser's answer.
        if (intent.getBooleanExtra("default_intent_received", false)) {
            ActivityFlagSetter.create(this).call(isDefaultBrowser());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session clock restarts on each resume, so each resume-to-pause span is counted as
        // one session.
        sessionStart = System.currentTimeMillis();
        App.getTutorials().start(this);
    }

    @Override
    protected void onPause() {
        // The tutorials are detached and the session is reported before the superclass pause runs.
        App.getTutorials().detach();
        Analytics.trackSession(sessionStart, System.currentTimeMillis());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Cleared first so that an answer left over from an earlier press is not counted.
        backHandled = false;
        AppEvents.backPressedSubject.onNext(true);
        if (backHandled) {
            return;
        }
        // Back removes the top entry added by showOverlay; with an empty back stack it shows the
        // exit dialog, which is itself put on the back stack, so the activity is not closed here.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            showOverlay(ExitDialogFragment.newInstance(), "exit_dialog");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // DisplayUtils gets the new orientation before the change is published, so listeners run
        // after it has been updated.
        DisplayUtils.init(this, newConfig.orientation);
        AppEvents.configurationSubject.onNext(newConfig);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        // Kept so that an opened overlay or a closed drawer can finish the selection.
        actionMode = mode;
        AppEvents.actionModeStartedSubject.onNext(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        // Cleared so that later finish calls are not made on a mode that has already ended.
        actionMode = null;
        AppEvents.actionModeFinishedSubject.onNext(mode);
    }

    /** True when this app answers plain http links by default. */
    public boolean isDefaultBrowser() {
        // Resolves a bare http link with MATCH_DEFAULT_ONLY; if several browsers match and none is
        // the default, the result is not this package, so the answer is false.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo info = getPackageManager().resolveActivity(browse, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null && getPackageName().equals(info.activityInfo.packageName);
    }

    /** The benefits walkthrough, in portrait until it finishes. */
    public void showBenefits() {
        App.getTutorials().pause();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        showOverlay(new WalkthroughFragment(), "benefits_walkthrough");
    }

    /**
     * Each overlay is added to R.id.everything under its name and put on the back stack, so Back
     * removes it.
     */
    private void showOverlay(Fragment fragment, String name) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.everything, fragment)
                .addToBackStack(name)
                .commit();
    }

    public static void openWebBarNote(MainActivity activity, WebBar webBar) {
        // The overlay is announced before the editor is added.
        AppEvents.overlayShownSubject.onNext(true);
        // A note for a web bar: no section, the bar given.
        activity.showOverlay(NoteEditorFragment.newInstance(null, webBar), "note_taking");
    }

    public static void openFolderNote(MainActivity activity, TangramBar section) {
        AppEvents.overlayShownSubject.onNext(true);
        // A note for a section: the section given, no web bar.
        activity.showOverlay(NoteEditorFragment.newInstance(section, null), "note_taking");
    }

    /** The page drawer opens the URL and the Web section searches it. */
    public static void openUrlFor(MainActivity activity, String url) {
        AppEvents.openUrlSubject.onNext(url);
    }

    /** An overlay that opens ends a text selection. */
    public static void dismissActionMode(MainActivity activity, Boolean overlayShown) {
        // Only a true value with a selection in progress finishes it; false leaves the selection
        // alone.
        if (overlayShown && activity.actionMode != null) {
            activity.actionMode.finish();
        }
    }

    /** Closing the page drawer ends a text selection in the page. */
    public static void closeActionModeFor(MainActivity activity, Boolean drawerClosed) {
        if (drawerClosed && activity.actionMode != null) {
            activity.actionMode.finish();
        }
    }

    public static void showDefaultBrowserResult(MainActivity activity, Boolean isDefault) {
        // The toast shows the result of isDefaultBrowser that handleIntent passed on.
        Toast.makeText(activity, isDefault ? "Tangram is your default browser" : "Tangram is not your default browser", Toast.LENGTH_SHORT).show();
    }
}
