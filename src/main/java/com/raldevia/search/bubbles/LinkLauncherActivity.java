/*
 * Takes an incoming link intent, passes the URL and a label for the calling app to
 * LinkLauncherService, and finishes straight away without showing any UI. An intent carrying the
 * "defaulting" extra opens MainActivity with a flag instead. The URL comes from the intent data
 * first and from a "url" string extra second. If neither is present, a toast says nothing was
 * opened.
 */
package com.raldevia.search.bubbles;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.raldevia.search.MainActivity;

public class LinkLauncherActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Null is passed instead of savedInstanceState, so no saved state is restored; the
		// activity finishes within this call anyway.
		super.onCreate(null);

		Intent i = getIntent();

		if (i != null) {
			if (i.hasExtra("defaulting")) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("default_intent_received", true);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, LinkLauncherService.class);
				Uri url = i.getData();

                if (url != null) {
                    intent.putExtra("url", url.toString());
                    intent.putExtra("application", getCallingAppLabel(this));
                    startService(intent);
                } else if (i.hasExtra("url")){
                    intent.putExtra("url", i.getStringExtra("url"));
                    intent.putExtra("application", getCallingAppLabel(this));
                    startService(intent);
                } else {
                    Toast.makeText(this, "We didn't get a URL from the app.  Nothing to open", Toast.LENGTH_LONG).show();
                }
			}

			// The result echoes the incoming intent and is set only when one exists.
			setResult(RESULT_OK, i);
		}

		// Reached on every path, including a null intent, so the activity never stays on screen.
		finish();
	}

	public String getCallingAppLabel(Activity activity){
		String label = "Link Launcher";
		
		// getCallingPackage is non-null only when this activity was started for a result, so plain
		// launches keep the default label.
		String callingAppPackage = activity.getCallingPackage();
		if(null != callingAppPackage){
			PackageManager pm = activity.getPackageManager();
			try {
				// Throws NameNotFoundException if the package is not installed; the default label
				// then stays.
				ApplicationInfo info = pm.getApplicationInfo(callingAppPackage, 0);
				label = info.loadLabel(pm).toString();
			} catch (NameNotFoundException e) {
				// keep the default label
			}
		}
		
		return label;
	}
}
