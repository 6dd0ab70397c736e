/*
 * Shows the settings side panel and handles its rows. onViewCreated sets up a rebound spring (0
 * closed, 1 open) that SettingsSpringListener turns into panel, overlay and shadow positions, plus
 * PanelTouchListener for dragging. Rows that need the panel gone first set a request flag and call
 * hidePanel, which aims the spring at 0 and attaches PanelCloseSpringListener. That listener acts
 * on the flag and calls closeSettings to pop the "settings_fragment" back-stack entry.
 * visibilitySubject emits false when closing starts and true when settings close.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.raldevia.search.App;
import com.raldevia.search.MainActivity;
import com.raldevia.search.R;
import com.raldevia.search.realmModels.OmniSuggestionModel;
import com.raldevia.search.view.FontToggleButton;

import io.realm.Realm;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import rx.Observable;
import rx.subjects.PublishSubject;

public class SettingsFragment extends SubscriptionFragment{

    /**
     * These are package-private so the spring and touch listeners can move them directly.
     */
    View panel, sunglasses, shadow;
    PublishSubject<Boolean> visibilitySubject = PublishSubject.create();
    Observable<Boolean> visibilityObservable = visibilitySubject.asObservable();

    private View statisticsRow, inboxRow, feedbackRow, defaultRow, updateRow, syncRow, browserRow, tutorialRow, clearHistoryRow;
    private FontToggleButton fontToggle;
    private Toast syncToast, inboxToast, statisticsToast, defaultToast, browserToast, clearToast;
    /**
     * Guards hidePanel so that repeated close triggers (back press, overlay tap, row click) add
     * only one PanelCloseSpringListener.
     */
    private boolean panelHidden = false;
    /**
     * Null after onDestroyView; hidePanel checks for that before using it.
     */
    Spring spring;

    /**
     * PanelCloseSpringListener checks these in the order default, privacy, terms, update,
     * tutorial, and acts only on the first one that is true.
     */
    boolean defaultRequested = false;
    boolean updateRequested = false;
    boolean privacyRequested = false;
    boolean termsRequested = false;
    boolean tutorialRequested = false;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Settings Events
        viewSubscriptions.add(AppEvents.backPressedEvents
            .take(1)
            .takeUntil(visibilityObservable)
            .subscribe(this::onBackPressed));

        statisticsRow = view.findViewById(R.id.settings_statistics);
        inboxRow = view.findViewById(R.id.settings_inbox);
        feedbackRow = view.findViewById(R.id.settings_feedback);
        defaultRow = view.findViewById(R.id.settings_set_as_default);
        updateRow = view.findViewById(R.id.settings_update_app);
        syncRow = view.findViewById(R.id.settings_sync_options);
        browserRow = view.findViewById(R.id.settings_browser_settings);
        tutorialRow = view.findViewById(R.id.settings_tutorial);
        fontToggle = (FontToggleButton)view.findViewById(R.id.settings_font_toggle_button);
        clearHistoryRow = view.findViewById(R.id.settings_clear_history);

        panel = view.findViewById(R.id.settings_panel);
        sunglasses = view.findViewById(R.id.settings_sunglasses);
        shadow = view.findViewById(R.id.settings_shadow);

        // The panel starts fully off-screen to the left, matching spring value 0, before the
        // spring animates it in.
        panel.setTranslationX(-DisplayUtils.dimen220);
        sunglasses.setAlpha(0.0f);
        sunglasses.setOnClickListener(this::onSunglassesClick);

        spring = ((MainActivity)getActivity()).springSystem.createSpring();
        spring.setSpringConfig(new SpringConfig(60, 8));
        // With overshoot clamping off, the spring can pass 1; SettingsSpringListener turns that
        // into a rebound.
        spring.setOvershootClampingEnabled(false);
        spring.addListener(new SettingsSpringListener(this));
        // hidePanel sets the end value 0 to close, and the touch listener sets 1 to spring back open, so
        // this is the opening target.
        spring.setEndValue(1);
        // An initial push toward open so the panel slides in immediately.
        spring.setVelocity(2.2);
        panel.setClickable(true);

        statisticsRow.setOnClickListener(this::showStatisticsComingSoon);
        inboxRow.setOnClickListener(this::showInboxComingSoon);
        browserRow.setOnClickListener(this::showBrowserSettingsComingSoon);
        feedbackRow.setOnClickListener(this::sendFeedbackEmail);
        defaultRow.setOnClickListener(this::setAsDefaultBrowser);
        updateRow.setOnClickListener(this::checkForUpdate);
        tutorialRow.setOnClickListener(this::openTutorial);
        syncRow.setOnClickListener(this::showSyncComingSoon);
        clearHistoryRow.setOnClickListener(this::clearHistory);

        panel.setOnTouchListener(new PanelTouchListener(this));
    }

    private void onBackPressed(Boolean pressed){
        // The back press is marked as consumed before the panel starts closing.
        AppEvents.backHandledSubject.onNext(true);
        hidePanel();
    }

    final void onSunglassesClick(View view){
        hidePanel();
    }

    final void showStatisticsComingSoon(View view) {
        // Each toast is built once and reused, so repeated taps reshow the same instance.
        if (statisticsToast == null) {
            statisticsToast = Toast.makeText(getActivity(), "Feature Coming Soon", Toast.LENGTH_SHORT);
        }
        statisticsToast.show();
    }

    final void showInboxComingSoon(View view) {
        if (inboxToast == null) {
            inboxToast = Toast.makeText(getActivity(), "Feature Coming Soon", Toast.LENGTH_SHORT);
        }
        inboxToast.show();
    }

    final void showBrowserSettingsComingSoon(View view){
        if(browserToast == null){
            browserToast = Toast.makeText(getActivity(), "Features Coming Soon", Toast.LENGTH_SHORT);
        }
        browserToast.show();
    }

    final void sendFeedbackEmail(View view){
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:"));
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Tangram Feedback");
        i.putExtra(Intent.EXTRA_TEXT, "");

        // Wrapping the intent in a chooser shows the picker even when a default mail app is set.
        startActivity(Intent.createChooser(i, "Email Us"));
    }

    final void setAsDefaultBrowser(View view){
        final MainActivity mainActivity = (MainActivity)getActivity();
        if(mainActivity.isDefaultBrowser()){
            if(defaultToast == null){
                defaultToast = Toast.makeText(getActivity(), "Already Set to Default", Toast.LENGTH_SHORT);
            }
            defaultToast.show();
        }else{
            // The default-browser flow waits until the panel has closed; PanelCloseSpringListener
            // runs it.
            defaultRequested = true;
            hidePanel();
        }
    }

    final void checkForUpdate(View view){
        updateRequested = true;
        hidePanel();
    }

    final void openTutorial(View view){
        tutorialRequested = true;
        hidePanel();
    }

    final void showSyncComingSoon(View view) {
        if (syncToast == null) {
            syncToast = Toast.makeText(getActivity(), "Feature Coming Soon", Toast.LENGTH_SHORT);
        }
        syncToast.show();
    }

    private void clearHistory(View view){
        if(clearToast == null){
            clearToast = Toast.makeText(getActivity(), "History & Cache Deleted!", Toast.LENGTH_SHORT);
        }
        // A throwaway web view is created only to call clearCache(true), which also deletes the
        // cache files on disk.
        final BaseWebView webView = new BaseWebView(getActivity());
        webView.clearCache(true);
        clearToast.show();

        Realm realm = App.getCachedRealm();
        // All OmniSuggestionModel rows are deleted in one transaction; on any exception the
        // transaction is cancelled, so the Realm isn't left in a write.
        realm.beginTransaction();
        try {
            realm.clear(OmniSuggestionModel.class);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        }
        // Refreshes the cached Realm so it sees the deletion.
        realm.refresh();
    }

    @Override
    public void onDestroyView(){
        // The spring belongs to the activity's spring system. Its listeners are removed and it is
        // destroyed so it no longer drives views that are gone; it is nulled so hidePanel skips
        // it.
        spring.removeAllListeners();
        spring.destroy();
        spring = null;
        fontToggle.release();
        super.onDestroyView();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Toasts hold the activity as their context, so the references are dropped when the
        // fragment is destroyed.
        syncToast = null;
        inboxToast = null;
        statisticsToast = null;
        defaultToast = null;
        browserToast = null;
        clearToast = null;
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    final void hidePanel(){
        // Emits false even when already hidden; only the spring setup is guarded by panelHidden.
        visibilitySubject.onNext(false);
        if(!panelHidden) {
            if (spring != null){
                spring.setEndValue(0);
                spring.addListener(new PanelCloseSpringListener(this));
            }
        }
        panelHidden = true;
    }

    final void closeSettings(){
        // Emits true before popping. POP_BACK_STACK_INCLUSIVE removes the "settings_fragment"
        // entry itself too, and the pop is skipped when the fragment has no activity.
        visibilitySubject.onNext(true);
        if(getActivity() != null){
            getActivity().getSupportFragmentManager().popBackStack("settings_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
