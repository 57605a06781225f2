package com.zensaren.stica.gcm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the GCM message broadcast and hands it to GcmIntentService, holding a wake lock until
 * the service calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // setClass keeps the GCM message's extras. Only the service releases the wake lock.
        startWakefulService(context, intent.setClass(context, GcmIntentService.class));
    }
}
