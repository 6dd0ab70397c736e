package com.raldevia.search.bubbles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LinkLauncherService$HomeButtonListener extends BroadcastReceiver {
        final LinkLauncherService service;

        public LinkLauncherService$HomeButtonListener(LinkLauncherService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Home is handled like a back press. bubbleManager is already set, since onCreate
            // builds it before registering this receiver.
            service.bubbleManager.handleBackPress(null);
        }
    }
