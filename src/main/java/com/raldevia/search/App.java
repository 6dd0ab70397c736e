package com.raldevia.search;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.squareup.picasso.Picasso;

import java.util.Locale;
import java.util.concurrent.Executors;

import io.realm.Realm;
import rx.Scheduler;
import rx.schedulers.Schedulers;
import unnamed.AdBlockPreferences;
import unnamed.AdHostFilter;
import unnamed.ClearStaleDataThread;
import unnamed.DebugLog;
import unnamed.DisplayUtils;
import unnamed.ErrorCallback;
import unnamed.SearchRealmMigration;
import unnamed.SearchSuggestions;
import unnamed.TutorialManager;
import com.raldevia.search.view.SearchEngineSelector;

/**
 * The application: holds the app-wide objects (Realm, the Realm write executor, the suggestion
 * session, tutorials, analytics tracker, image loader) and does the start-up work.
 */
public class App extends Application {
    /** Schema version of the Realm file; SearchRealmMigration brings older files up to it. */
    public static final long SCHEMA_VERSION = 14;
    /** One serial executor for background Realm writes. Read by static initializers, so final. */
    public static final Scheduler realmWriteScheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    /** The device language, sent as Accept-Language. */
    public static String language = Locale.getDefault().getLanguage();

    private static App instance;
    private static Realm cachedRealm;
    private static Tracker tracker;
    private static TutorialManager tutorials;
    private static SearchSuggestions suggestions;

    public static Context getAppContext() {
        return instance;
    }

    /** The Realm shared by every caller; it stays open. */
    public static synchronized Realm getCachedRealm() {
        if (cachedRealm == null) {
            cachedRealm = openRealm();
        }
        return cachedRealm;
    }

    /** A new Realm instance; the caller closes it. */
    public static Realm openRealm() {
        return Realm.getInstance(instance, SCHEMA_VERSION, new SearchRealmMigration());
    }

    public static Tracker getTracker() {
        return tracker;
    }

    public static TutorialManager getTutorials() {
        return tutorials;
    }

    public static SearchSuggestions getSuggestions() {
        return suggestions;
    }

    public static Picasso getImageLoader() {
        return Picasso.with(instance);
    }

    public static void onInstallationSaved(ParseException e) {
        if (e != null) {
            DebugLog.error("installation not saved: " + e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ParseInstallation.getCurrentInstallation().saveInBackground(ErrorCallback.getInstance());
        tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID");
        tutorials = new TutorialManager();
        suggestions = new SearchSuggestions();
        DisplayUtils.init(this, getResources().getConfiguration().orientation);
        DisplayUtils.loadLargeFont(this);
        if (AdBlockPreferences.readBlockAds(this)) {
            AdHostFilter.loadHostsAsync(this);
        }
        SearchEngineSelector.selectedEngine = getSharedPreferences("settings", MODE_PRIVATE).getString("searchEngine", null);
        new ClearStaleDataThread(this).start();
    }
}
