// Stand-in for Google Cloud Messaging (com.google.android.gms:play-services-gcm) in this project:
// registration and delivery go through the Play services app and Google's push service, which
// cannot run here. register() hands out a registration id made here; a message is an intent with
// the GCM receive action sent to the app's GcmBroadcastReceiver.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String EXTRA_MESSAGE_TYPE = "message_type";

	private static GoogleCloudMessaging instance;

	private final Context context;
	// One registration id per set of senders, kept until the process ends, as GCM gives the same
	// id again for the same senders.
	private final Map<String, String> registrationIds = new HashMap<String, String>();

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized String register(String... senderIds) throws IOException {
		String senders = Arrays.toString(senderIds);
		String registrationId = registrationIds.get(senders);
		if (registrationId == null) {
			// Made here from the package name and a random UUID; a real id comes from Google's
			// servers and has another form.
			registrationId = context.getPackageName() + ":" + UUID.randomUUID().toString().replace("-", "");
			registrationIds.put(senders, registrationId);
		}
		return registrationId;
	}

	public String getMessageType(Intent intent) {
		if (!ACTION_RECEIVE.equals(intent.getAction())) {
			return null;
		}
		String messageType = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
		return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
	}
}
