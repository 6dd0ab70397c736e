/*
 * Finds an activity's parent, decides whether going up needs a new task, and navigates up. It
 * reads the parent's class name from the manifest meta-data.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.NavUtils;

/**
 * The base that NavUtilsImplJB extends: the support library's NavUtils.NavUtilsImplBase, which
 * 28.0.0 no longer has. Like NavUtilsImplJB, nothing uses it.
 */
class NavUtilsImplBase {

    public Intent a(Activity activity) {
        return NavUtils.getParentActivityIntent(activity);
    }

    /**
     * A new task is needed only when the activity was started with an action other than MAIN. A
     * null action means no; targetIntent is not read.
     */
    public boolean a(Activity activity, Intent targetIntent) {
        String action = activity.getIntent().getAction();
        return action != null && !action.equals(Intent.ACTION_MAIN);
    }

    /**
     * CLEAR_TOP brings back an existing parent instance and drops the activities above it, and
     * this activity then finishes.
     */
    public void b(Activity activity, Intent upIntent) {
        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(upIntent);
        activity.finish();
    }

    public String a(Context context, ActivityInfo activityInfo) {
        if (activityInfo.metaData == null) {
            return null;
        }
        String parent = activityInfo.metaData.getString("android.support.PARENT_ACTIVITY");
        // A name that starts with a dot is relative to the package, so ".Settings" becomes the
        // context's package name followed by ".Settings".
        if (parent != null && parent.charAt(0) == '.') {
            parent = context.getPackageName() + parent;
        }
        return parent;
    }
}
