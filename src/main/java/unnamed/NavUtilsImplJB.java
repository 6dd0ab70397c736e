package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

class NavUtilsImplJB extends NavUtilsImplBase {

    @Override
    public Intent a(Activity activity) {
        // The result from NavUtilsJB is preferred. The superclass intent is used only when
        // NavUtilsJB returns null.
        Intent intent = NavUtilsJB.a(activity);
        if (intent == null) {
            intent = this.b(activity);
        }
        return intent;
    }

    Intent b(Activity activity) {
        return super.a(activity);
    }

    @Override
    public boolean a(Activity activity, Intent sourceIntent) {
        return NavUtilsJB.a(activity, sourceIntent);
    }

    @Override
    public void b(Activity activity, Intent intent) {
        NavUtilsJB.b(activity, intent);
    }

    @Override
    public String a(Context context, ActivityInfo activityInfo) {
        // The label likewise falls back to the superclass only when NavUtilsJB yields null.
        String label = NavUtilsJB.a(activityInfo);
        if (label == null) {
            label = super.a(context, activityInfo);
        }
        return label;
    }
}
