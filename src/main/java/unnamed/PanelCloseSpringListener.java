/*
 * Closes the settings panel once its closing animation nearly ends. SettingsFragment.hidePanel
 * points the shared spring at 0 and attaches this listener. Each update hides the overlay near the
 * end, and the threshold pass acts on whichever request flag a settings row set. Web pages go out
 * through WebBarLoader.webBarSubject, the store page opens through an intent, and the
 * default-browser flow starts a browser intent while a stub activity is enabled.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.raldevia.search.DefaultStub;
import com.raldevia.search.MainActivity;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Registered by hidePanel and run on every spring update. Below 0.04 it returns to the settings
 * entry and performs the first pending request, checked in this order, then leaves the spring so
 * that the request runs once.
 */
class PanelCloseSpringListener extends SimpleSpringListener{

    /**
     * The fragment that registered this listener; its views, request flags and visibility subject
     * are read and driven from here.
     */
    final SettingsFragment fragment;

    PanelCloseSpringListener(SettingsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSpringUpdate(final Spring spring){
        // The spring runs from 1 (open) to 0 (closed); SettingsSpringListener turns the same value
        // into the panel position.
        double value = spring.getCurrentValue();
        // The overlay is removed once the panel is within a tenth of closed, for example at value
        // 0.08, while the spring keeps moving.
        if(value < .1){
            fragment.sunglasses.setVisibility(View.GONE);
        }
        // Acting at 0.04 rather than exactly 0 lets the close happen without waiting for the
        // spring's slow tail.
        if(value < .04){
            spring.removeListener(this);
            fragment.closeSettings();
            if(fragment.defaultRequested){

                // This emission also ends the back-press subscription in
                // SettingsFragment.onViewCreated, which is bounded by takeUntil on this subject.
                fragment.visibilitySubject.onNext(false);
                fragment.closeSettings();

                // The cast assumes the host activity is MainActivity, as SettingsFragment does
                // elsewhere.
                final MainActivity mainActivity = (MainActivity)fragment.getActivity();
                final PackageManager packageManager = mainActivity.getPackageManager();
                Toast.makeText(mainActivity, "Select Tangram and press \"Always\"", Toast.LENGTH_LONG).show();
                // The stub is enabled only while the system browser chooser is shown
                final ComponentName stubActivity = new ComponentName(mainActivity, DefaultStub.class);
                // DONT_KILL_APP keeps the running process alive while the component state changes.
                packageManager.setComponentEnabledSetting(stubActivity, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                // A plain http VIEW intent makes the system resolve a browser; the "defaulting"
                // extra marks this launch for the activity of this app that receives it.
                final Intent defaultingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
                defaultingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                defaultingIntent.putExtra("defaulting", true);
                fragment.startActivity(defaultingIntent);
                packageManager.setComponentEnabledSetting(stubActivity, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }else if(fragment.privacyRequested){
                final WebBar webBar = new WebBar();
                // Web pages are not opened by intent but by publishing a WebBar carrying the url
                // on WebBarLoader.webBarSubject.
                webBar.url = "http://docs.example/privacy.html";
                WebBarLoader.webBarSubject.onNext(webBar);
            }else if(fragment.termsRequested){
                final WebBar webBar = new WebBar();
                webBar.url = "http://docs.example/terms.html";
                WebBarLoader.webBarSubject.onNext(webBar);
            }else if(fragment.updateRequested){
                String appPackageName = fragment.getActivity().getPackageName();
                // Debug builds open the release listing, for example "a.b.debug" becomes "a.b".
                if(appPackageName.endsWith(".debug")){
                    appPackageName = appPackageName.replace(".debug", "");
                }

                DebugLog.debug(appPackageName);
                try {
                    // The store app's market URI is tried first; if no activity can handle it, the
                    // web listing URL with the same id is opened instead.
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }else if(fragment.tutorialRequested){
                final WebBar webBar = new WebBar();
                webBar.url = "http://docs.example/tutorial.html";
                WebBarLoader.webBarSubject.onNext(webBar);
            }
        }
    }
}
