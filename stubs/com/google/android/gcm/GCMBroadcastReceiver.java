package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's GCMBroadcastReceiver, which no package registry serves.
 * It hands the push service's REGISTRATION and RECEIVE broadcasts to the app's GCMIntentService.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (GCMBaseIntentService.ACTION_REGISTRATION.equals(action) || GCMBaseIntentService.ACTION_RECEIVE.equals(action)) {
            context.startService(new Intent(intent).setClassName(context, context.getPackageName() + ".GCMIntentService"));
        }
    }
}
