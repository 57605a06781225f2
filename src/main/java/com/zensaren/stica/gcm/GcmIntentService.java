/*
 * Handles pushed messages handed over by a wakeful broadcast: for a regular message with extras it
 * posts reload and exchange events on the shared bus and shows a notification built from the "aps"
 * and "message" extras. Empty extras and any Exception are reported to Crashlytics, so the service
 * logs the problem instead of crashing. The receiver's wake lock is released after either path.
 */
package com.zensaren.stica.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zensaren.stica.R;
import com.zensaren.stica.event.ExchangeNotificationReceivedEvent;
import com.zensaren.stica.event.ReloadMainActivityEvent;
import com.zensaren.stica.utils.DebugLog;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.NotificationUtils;

public class GcmIntentService extends IntentService {

    /**
     * The system instantiates the service through this no-argument constructor; the name labels
     * its worker thread.
     */
    public GcmIntentService() {
        super("GcmIntentService");
    }

    public GcmIntentService(String name) {
        super(name);
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
        	Bundle extras = intent.getExtras();
        	GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        	String messageType = gcm.getMessageType(intent);

        	// Messages of other types that still carry extras are only logged.
        	if (!extras.isEmpty())
        	{
        		DebugLog.logDebug(getClass().getSimpleName(), extras.toString());
        		if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
        		{
        			EventBusManager.defaultBus.post(new ReloadMainActivityEvent());
        			EventBusManager.defaultBus.post(new ExchangeNotificationReceivedEvent());
        			DebugLog.logDebug("GCM", "Received: " + extras.toString());
					NotificationUtils.showNotification(getApplicationContext(), getResources().getString(R.string.app_name), extras.getString("aps"), extras.getString("message"));
        		}
        	}
        	else
        	{
        		Crashlytics.logException(new Exception("OnHandleIntent extras is empty"));
        	}
        }catch(Exception e){
        	Crashlytics.logException(e);
        }

        // Placed outside the try so the wake lock is released whether handling finished or threw
        // an Exception.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

}
