/*
 * A foreground service that holds a BubbleController for link bubbles. onCreate initialises
 * DisplayUtils for the current orientation, builds the controller and registers two receivers,
 * which onDestroy unregisters. Each start command adds a bubble from the "url" and "application"
 * extras, records an analytics event, and posts the foreground notification; tapping it broadcasts
 * "stopService". dismissBubble shuts the controller down and stops the service.
 */
package com.raldevia.search.bubbles;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import com.raldevia.search.R;

import unnamed.BubbleController;
import unnamed.LinkLauncherReceiver;
import unnamed.DisplayUtils;
import unnamed.Analytics;
import android.support.v4.app.NotificationCompat;

public class LinkLauncherService extends Service {
	/**
	 * Package-private so HomeButtonListener can reach it; it is built in onCreate, which runs
	 * before any onStartCommand.
	 */
	BubbleController bubbleManager;
    private HomeButtonListener homeButtonReceiver;
    private LinkLauncherReceiver stopReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void dismissBubble() {
		// kill everything
		if (bubbleManager != null) {
			bubbleManager.shutdown();
		}

		stopForeground(true);
		stopSelf();
	}

	@Override
	public void onDestroy() {
        // Both receivers are registered in onCreate, so this pairing must change together with
        // that code.
        unregisterReceiver(homeButtonReceiver);
        unregisterReceiver(stopReceiver);
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		super.onCreate();

        // Runs before the controller is built; onConfigurationChanged repeats the same order,
        // DisplayUtils first and then refreshLayout.
        DisplayUtils.init(this, getResources().getConfiguration().orientation);
		bubbleManager = new BubbleController(this);

        homeButtonReceiver = new HomeButtonListener(this);
        stopReceiver = new LinkLauncherReceiver(this);
        // This system broadcast is sent when dialogs are asked to close, for example on a Home
        // press; it is forwarded to handleBackPress.
        registerReceiver(homeButtonReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // Matches the action of the broadcast that the notification's PendingIntent sends.
        registerReceiver(stopReceiver, new IntentFilter("stopService"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        String url = null;

		// With a null intent, no bubble is added but the notification is still posted. A missing
		// "url" extra is passed on as null.
		if (intent != null) {
			url = intent.getStringExtra("url");
            String application = intent.getStringExtra("application");

			bubbleManager.addBubble(url, application, 375, 27);

            Analytics.trackEvent("bubble_created");
		}

        Intent stopIntent = new Intent("stopService");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent across starts.
        PendingIntent stopMe = PendingIntent.getBroadcast(getApplicationContext(), 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification note = new NotificationCompat.Builder(this)
				.setContentTitle("Tangram Link Buttons").setContentText("Click to dismiss")
				.setSmallIcon(R.drawable.logo_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.notification_bar_icon))
                .setContentIntent(stopMe)
				.setPriority(Notification.PRIORITY_MIN)
				.build();

		// Reusing the same id on every start replaces one notification instead of stacking new
		// ones.
		startForeground(666, note);

		// If the process is killed, the system does not recreate the service until something
		// starts it again.
		return START_NOT_STICKY;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

        DisplayUtils.init(getApplicationContext(), newConfig.orientation);

        bubbleManager.refreshLayout();
	}

    /**
     * Static, so it holds an explicit service reference and reads bubbleManager directly.
     */
    public static class HomeButtonListener extends BroadcastReceiver {
        final LinkLauncherService service;

        public HomeButtonListener(LinkLauncherService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            service.bubbleManager.handleBackPress(null);
        }
    }
}
