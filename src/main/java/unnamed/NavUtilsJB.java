package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

/**
 * The Jelly Bean calls NavUtilsImplJB uses: the support library's NavUtilsJB, which 28.0.0 no
 * longer has.
 */
class NavUtilsJB {

    static Intent a(Activity activity) {
        return activity.getParentActivityIntent();
    }

    static boolean a(Activity activity, Intent targetIntent) {
        return activity.shouldUpRecreateTask(targetIntent);
    }

    static void b(Activity activity, Intent upIntent) {
        activity.navigateUpTo(upIntent);
    }

    static String a(ActivityInfo activityInfo) {
        return activityInfo.parentActivityName;
    }
}
