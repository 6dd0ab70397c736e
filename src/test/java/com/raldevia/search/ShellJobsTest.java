/*
 * Robolectric tests for the app's shell: sign-up and the walkthrough on a first run, the settings
 * panel and what its rows do, a URL or a search query handed to MainActivity in an intent, and the
 * exit confirmation on Back. Each test acts through clicks, Back presses or synthetic touch
 * events, then checks the name at the top of the back stack, the top overlay's fragment type,
 * shared preferences, toasts and the intents the activity started. startFirstRun, startMain and
 * the other shared helpers come from AppTestCase. Some state outlives a test in this process, so a
 * few tests put it back first: the Parse installation's tutorial record and the URLs already
 * handed to the app.
 */
package com.raldevia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.raldevia.search.bubbles.LinkLauncherActivity;
import com.raldevia.search.realmModels.OmniSuggestionModel;

import java.time.Duration;

import io.realm.Realm;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.DisplayUtils;
import unnamed.ExitDialogFragment;
import unnamed.SettingsFragment;
import unnamed.SignUpFragment;
import unnamed.WalkthroughFragment;

/** Jobs 35-43: first run, the settings panel, a URL or query handed to the app, and the exit confirmation. */
public class ShellJobsTest extends AppTestCase {

    /**
     * Same two-second advance of the main looper as in the search tests, so panel slides and
     * springs can finish.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void typeEmail(String email) {
        EditText input = view(R.id.email_signup_input);
        // Only sets the text; each test submits it separately with a click or an editor action.
        input.setText(email);
    }

    private void openSettings() {
        click(R.id.toolbar_logo_button);
        settle();
        // Both the back stack name and the fragment type are checked, so a different overlay
        // carrying that name would fail.
        assertEquals("settings_fragment", topBackStackName());
        assertTrue(topOverlay() instanceof SettingsFragment);
    }

    /** Taps a settings row; rows that leave the panel run once it has closed. */
    private void tapRow(int id) {
        click(id);
        settle();
    }

    private String drawerUrl() {
        // Looks only at the drawer container's direct children and returns null when none is a
        // WebView.
        ViewGroup container = view(R.id.web_view_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebView) {
                return shadowOf((WebView) container.getChildAt(i)).getLastLoadedUrl();
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree, even where a child holds the text;
        // alpha and position are not checked.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts the main screen with nothing open. AppEvents.openUrlSubject replays the URLs handed to the
     * app before in this process (job 42) to every new screen, and the drawer opens them: close it.
     */
    private void startMainWithNothingOpen() {
        startMain();
        // At most five Back presses, stopping once the drawer's translationX reaches the screen
        // width, where it is fully off screen; the limit keeps a drawer that never closes from
        // looping forever.
        for (int i = 0; i < 5 && view(R.id.web_view_container).getTranslationX() < DisplayUtils.screenWidth; i++) {
            activity.onBackPressed();
            settle();
        }
    }

    /** Presses Back once on a screen with nothing open: the exit confirmation comes. */
    private void pressBackForExitDialog() {
        // idle, not settle: the dialog has to be on the back stack straight after this press.
        activity.onBackPressed();
        idle();
        assertEquals("exit_dialog", topBackStackName());
    }

    private MainActivity startMainWith(Intent intent) {
        // Writes the flag the skip button sets (see signUpRules) before the activity is built;
        // commit writes it synchronously so the flag is stored before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("signup_later", 0).edit().putBoolean("signup_later", true).commit();
        // setup runs the activity through create, start and resume with the given intent.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    // Job 35
    @Test
    public void job35_newUserEntersEmailAndGoesOnToTheWalkthrough() {
        startFirstRun();
        assertEquals("verification", topBackStackName());
        assertTrue(topOverlay() instanceof SignUpFragment);

        typeEmail("not-an-email");
        click(R.id.email_signup_enter);
        // An invalid address only shows a toast; the sign-up overlay stays.
        assertTrue(ShadowToast.showedToast("Invalid Email"));
        assertEquals("verification", topBackStackName());

        typeEmail("reader@example.com");
        click(R.id.email_signup_enter);
        assertTrue(ShadowToast.showedToast("We'll let you know when it's ready!"));
        // The accepted address is stored under "email_signup_complete".
        assertEquals("reader@example.com", activity.getSharedPreferences("email_signup_complete", 0).getString("email_signup_complete", null));
        assertEquals("benefits_walkthrough", topBackStackName());
        // A single entry, so the walkthrough does not sit on top of the sign-up entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void signUpRules_imeEmptyIsInvalidBackShowsOneExitDialogSkipPutsOff() {
        startFirstRun();
        typeEmail("");
        ((EditText) view(R.id.email_signup_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertTrue(ShadowToast.showedToast("Invalid Email"));
        assertEquals("verification", topBackStackName());

        pressBackForExitDialog();
        // A second Back dismisses the exit dialog, which leaves sign-up with one entry, so Back
        // did not open a second dialog.
        activity.onBackPressed();
        idle();
        assertEquals("verification", topBackStackName());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        click(R.id.email_signup_skip);
        // Skipping stores the put-off flag and moves on to the walkthrough.
        assertTrue(activity.getSharedPreferences("signup_later", 0).getBoolean("signup_later", false));
        assertEquals("benefits_walkthrough", topBackStackName());
    }

    // Job 36
    @Test
    public void job36_walkthroughPagesThroughToStartAndCloses() {
        startFirstRun();
        click(R.id.email_signup_skip);
        assertTrue(topOverlay() instanceof WalkthroughFragment);
        // The first page shows only the stupid button; Next appears once it is clicked.
        assertEquals(View.VISIBLE, view(R.id.stupid).getVisibility());
        assertEquals(View.GONE, view(R.id.benefits_next).getVisibility());

        click(R.id.stupid);
        assertEquals(View.VISIBLE, view(R.id.benefits_next).getVisibility());
        assertFalse(view(R.id.benefits_back).isEnabled());
        // From page index 1, four Next clicks reach the last page, where the label turns to
        // "Start".
        for (int i = 0; i < 4; i++) {
            click(R.id.benefits_next);
        }
        assertEquals("Start", ((TextView) view(R.id.benefits_next_text)).getText().toString());
        click(R.id.benefits_next);
        assertNull(topBackStackName());
        // Closing the walkthrough sets the screen orientation back to unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void walkthroughRules_tickersJumpBackStepsButNotBeforePageOne() {
        startFirstRun();
        click(R.id.email_signup_skip);
        click(R.id.stupid);
        android.support.v4.view.ViewPager pager = view(R.id.on_boarder_pager);
        assertEquals(1, pager.getCurrentItem());
        // Back on page index 1 neither goes lower nor closes the walkthrough.
        activity.onBackPressed();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("benefits_walkthrough", topBackStackName());

        // A ticker jumps straight to its page; Back and the back button then step down one page at
        // a time: 4, 3, 2.
        click(R.id.ticker_four);
        assertEquals(4, pager.getCurrentItem());
        assertEquals("Next", ((TextView) view(R.id.benefits_next_text)).getText().toString());
        activity.onBackPressed();
        idle();
        assertEquals(3, pager.getCurrentItem());
        click(R.id.benefits_back);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(view(R.id.benefits_back).isEnabled());
    }

    // Job 37
    @Test
    public void job37_logoOpensSettingsAndTappingTheDimAreaClosesIt() {
        startMain();
        openSettings();
        // Translation near 0, within 1 px, means the panel is fully open.
        assertEquals(0f, view(R.id.settings_panel).getTranslationX(), 1f);

        click(R.id.settings_sunglasses);
        settle();
        assertFalse(topOverlay() instanceof SettingsFragment);
        assertNull(topBackStackName());
    }

    @Test
    public void settingsPanelRules_slowDragSpringsBackFastFlingAndBackClose() {
        startMain();
        openSettings();
        View panel = view(R.id.settings_panel);
        long t = SystemClock.uptimeMillis();
        // Slow drag: 200 to 190 px over 1200 ms, in three 400 ms steps. The panel must spring back
        // open.
        drag(panel, t, new float[]{200, 195, 190, 190}, 400);
        settle();
        assertEquals("settings_fragment", topBackStackName());
        assertEquals(0f, panel.getTranslationX(), 1f);

        // Fast fling: 200 to 60 px in 30 ms. The panel must close.
        drag(panel, SystemClock.uptimeMillis(), new float[]{200, 150, 100, 60}, 10);
        settle();
        assertNull(topBackStackName());

        openSettings();
        activity.onBackPressed();
        settle();
        assertNull(topBackStackName());
        // Back closes the panel and nothing else, so no exit dialog follows.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("exit_dialog"));
    }

    private static void drag(View v, long start, float[] xs, long stepMillis) {
        for (int i = 0; i < xs.length; i++) {
            // The first event is a down, the last an up, and the ones between are moves; a single
            // x gives only a down.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // y 20 is on the panel's title, not on a row, so the panel's own touch listener gets the drag.
            MotionEvent e = MotionEvent.obtain(start, start + i * stepMillis, action, xs[i], 20, 0);
            v.dispatchTouchEvent(e);
            // Each event goes back to the pool once it has been dispatched.
            e.recycle();
        }
    }

    // Job 38
    @Test
    public void job38_fontToggleSwitchesBetweenLargeAndSmallAndSavesIt() {
        startMain();
        openSettings();
        // The expected toasts and stored values come from the starting state, so the test holds
        // whichever size earlier tests left set.
        boolean wasLarge = DisplayUtils.largeFont;
        click(R.id.settings_font_toggle_button);
        assertTrue(ShadowToast.showedToast(wasLarge ? "Small font saved!" : "Large font saved!"));
        // The default equals the old value, so a key that was never written fails the check.
        assertEquals(!wasLarge, activity.getSharedPreferences("settings", 0).getBoolean("largeFont", wasLarge));
        click(R.id.settings_font_toggle_button);
        // Only the latest toast is checked, because the first toggle's toast is still in the shown
        // list.
        assertEquals(wasLarge ? "Large font saved!" : "Small font saved!", ShadowToast.getTextOfLatestToast());
        assertEquals(wasLarge, activity.getSharedPreferences("settings", 0).getBoolean("largeFont", !wasLarge));
    }

    // Job 39
    @Test
    // A class loader of its own, so App's cached Realm is this run's file, which the search writes to.
    @org.robolectric.annotation.Config(instrumentedPackages = "shell.job39")
    public void job39_clearHistoryDeletesRememberedSuggestions() throws Exception {
        startMain();
        // A search in the omni bar is remembered as a suggestion.
        submit("sourdough starter");
        // The same Realm the app writes suggestions to, queried directly.
        Realm realm = App.getCachedRealm();
        assertTrue(waitFor(() -> realm.where(OmniSuggestionModel.class).equalTo("text", "sourdough starter").count() > 0));

        openSettings();
        click(R.id.settings_clear_history);
        assertTrue(ShadowToast.showedToast("History & Cache Deleted!"));
        // Clearing removes every stored suggestion, not just the one added above.
        assertEquals(0, realm.where(OmniSuggestionModel.class).count());
    }

    // Job 40
    @Test
    public void job40_setAsDefaultOpensTheChooserAndTheAnswerIsShown() {
        startMain();
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "org.example.browser";
        other.activityInfo.name = "org.example.browser.Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), other);

        openSettings();
        ShadowToast.reset();
        tapRow(R.id.settings_set_as_default);
        // Exactly one toast and, after the next two lines, exactly one started activity.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("Select Tangram and press \"Always\""));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, chooser.getAction());
        assertEquals("http://www.google.com", chooser.getDataString());
        // The started intent carries a "defaulting" extra set to true.
        assertTrue(chooser.getBooleanExtra("defaulting", false));
        ComponentName stub = new ComponentName(activity, DefaultStub.class);
        // After the tap, the DefaultStub component is left disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager().getComponentEnabledSetting(stub));

        // The user picks this app in the chooser: the link launcher hands back to the main screen.
        chooser.setClass(activity, LinkLauncherActivity.class);
        // create alone is enough for the launcher to start its intent back to the main screen.
        LinkLauncherActivity launcher = Robolectric.buildActivity(LinkLauncherActivity.class, chooser).create().get();
        Intent back = shadowOf(launcher).getNextStartedActivity();
        // The forwarded intent goes to the running main screen through onNewIntent.
        activity.onNewIntent(back);
        idle();
        assertTrue(ShadowToast.showedToast("Tangram is not your default browser"));
    }

    @Test
    public void setAsDefault_whenAlreadyDefaultOnlyToasts() {
        startMain();
        openSettings();
        tapRow(R.id.settings_set_as_default);
        // With no other handler registered, only the toast shows: the panel stays open and nothing
        // is started.
        assertTrue(ShadowToast.showedToast("Already Set to Default"));
        assertEquals("settings_fragment", topBackStackName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // Job 41
    @Test
    public void job41_updateRowOpensTheStoreListing() {
        startMain();
        openSettings();
        tapRow(R.id.settings_update_app);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // A market URI for the app's own package id, and the panel closes afterwards.
        assertEquals("market://details?id=com.raldevia.search", market.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(topBackStackName());
    }

    @Test
    public void otherSettingsRows_feedbackMailTutorialPageAndComingSoon() throws Exception {
        startMain();
        openSettings();
        click(R.id.settings_feedback);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Feedback wraps a mailto: SENDTO intent in a chooser titled "Email Us".
        assertEquals("Email Us", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Tangram Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        click(R.id.settings_statistics);
        // The two rows use different texts, "Feature" and "Features", and each is matched exactly.
        assertTrue(ShadowToast.showedToast("Feature Coming Soon"));
        click(R.id.settings_browser_settings);
        assertTrue(ShadowToast.showedToast("Features Coming Soon"));

        tapRow(R.id.settings_tutorial);
        // The tutorial page loads in the drawer after the panel has closed, so the test polls for
        // it.
        assertTrue(waitFor(() -> "http://docs.example/tutorial.html".equals(drawerUrl())));
        assertNull(topBackStackName());
    }

    // Job 42
    @Test
    public void job42_urlHandedToTheAppOpensInTheDrawer() throws Exception {
        String url = serverUrl() + "pages/bicycle-repair.html";
        startMainWith(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(waitFor(() -> url.equals(drawerUrl())));
        // The drawer at translation near 0 means it slid fully open for the handed-in URL.
        assertEquals(0f, view(R.id.web_view_container).getTranslationX(), 1f);
    }

    @Test
    public void queryHandedToTheAppIsSearched() throws Exception {
        // A web-search intent carries its query in SearchManager.QUERY.
        startMainWith(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(android.app.SearchManager.QUERY, "knitting patterns")
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        View root = activity.getWindow().getDecorView();
        // Passes once any visible text on screen holds a title from the results for that query.
        assertTrue(waitFor(() -> shows(root, "Knitting Patterns for Beginners")));
    }

    // Job 43
    @Test
    public void job43_backOnMainScreenAsksAndYesFinishes() {
        // A new tutorial record, as on a new install, so that hints show (earlier tests used them up).
        ParseInstallation.getCurrentInstallation().put("tutorial_data", ParseObject.create("tutorialData"));
        // Reset so the hint count below only covers toasts from this test.
        ShadowToast.reset();
        startMainWithNothingOpen();
        // One press asks, right away and after 5 s and 20 s of idle while tutorial hints show.
        for (int seconds : new int[] {5, 20}) {
            pressBackForExitDialog();
            click(R.id.no_action);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        }
        assertTrue("a tutorial hint showed", ShadowToast.shownToastCount() > 0);
        pressBackForExitDialog();
        assertTrue(topOverlay() instanceof ExitDialogFragment);
        click(R.id.yes_action);
        // Yes finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialog_noCloseAndBackKeepTheApp() {
        startMainWithNothingOpen();
        pressBackForExitDialog();
        click(R.id.no_action);
        assertNull(topBackStackName());

        pressBackForExitDialog();
        // The dialog's close button dismisses it the same way No does.
        click(R.id.exit_close);
        assertNull(topBackStackName());

        pressBackForExitDialog();
        // Back while the dialog is open dismisses it without finishing the activity.
        activity.onBackPressed();
        idle();
        assertNull(topBackStackName());
        assertFalse(activity.isFinishing());
    }
}
