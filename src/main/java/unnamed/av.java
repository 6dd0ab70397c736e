package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

class av extends au {

    @Override
    public Intent a(Activity activity) {
        // The result from aw is preferred. The superclass intent is used only when aw returns
        // null.
        Intent intent = aw.a(activity);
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
        return aw.a(activity, sourceIntent);
    }

    @Override
    public void b(Activity activity, Intent intent) {
        aw.b(activity, intent);
    }

    @Override
    public String a(Context context, ActivityInfo activityInfo) {
        // The label likewise falls back to the superclass only when aw yields null.
        String label = aw.a(activityInfo);
        if (label == null) {
            label = super.a(context, activityInfo);
        }
        return label;
    }
}
