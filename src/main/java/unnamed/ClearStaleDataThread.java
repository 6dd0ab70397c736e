/*
 * Background thread that deletes, from the Realm returned by App.getCachedRealm, the first
 * OmniSuggestionModel and then the first WebBarModel whose id equals 0, each in its own
 * transaction.
 */
package unnamed;

import com.raldevia.search.App;
import com.raldevia.search.realmModels.OmniSuggestionModel;
import com.raldevia.search.realmModels.WebBarModel;

import io.realm.Realm;

public class ClearStaleDataThread extends Thread {
    final App app;

    public ClearStaleDataThread(App app) {
        super();
        this.app = app;
    }

    @Override
    public void run() {
        Realm realm = App.getCachedRealm();
        // Records stored with id 0 are removed
        OmniSuggestionModel illegalSuggestion = realm.where(OmniSuggestionModel.class).equalTo("id", 0).findFirst();
        DebugLog.log("Looking for illegalSuggestion aliens");
        // findFirst returns at most one match, so only one record of each type is removed per run.
        if (illegalSuggestion != null) {
            realm.beginTransaction();
            illegalSuggestion.removeFromRealm();
            realm.commitTransaction();
            // Refresh brings the Realm up to date with the commit before the WebBarModel query
            // runs.
            realm.refresh();
        }
        WebBarModel illegalWebBar = realm.where(WebBarModel.class).equalTo("id", 0).findFirst();
        if (illegalWebBar != null) {
            realm.beginTransaction();
            illegalWebBar.removeFromRealm();
            realm.commitTransaction();
        }
    }
}
