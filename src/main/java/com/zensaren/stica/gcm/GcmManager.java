/*
 * Keeps one process-wide manager that registers the device for push messages and reports the
 * registration ID to the app's API. Creating the instance checks Google Play services; when they
 * are available it gets the messaging client and starts a background task that registers with the
 * sender ID from resources and then sends the ID through setDeviceId. getInstance creates the
 * instance on its first call, and initialize exists only to trigger that creation early.
 * Registration errors are only logged and the shown code doesn't retry them.
 */
package com.zensaren.stica.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zensaren.stica.R;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.request.model.SetDeviceIdRequest;
import com.zensaren.stica.api.response.SetDeviceIdResponse;
import com.zensaren.stica.api.retrofit.Retrofitable;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.utils.DebugLog;

import java.io.IOException;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GcmManager implements Retrofitable {

	/**
	 * Created once; later getInstance calls ignore the context they pass.
	 */
	private static GcmManager sInstance;

	Context mContext;

	public static final String EXTRA_MESSAGE = "message";
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	String mRegid;
	String mSenderId;

	GoogleCloudMessaging mGcm;

	private GcmManager(Context context) {
		DebugLog.logDebug("GcmManager","Initializing GCM manager");
		
		mSenderId = context.getResources().getString(R.string.sender_id);
		// Must be assigned before checkPlayServices, which reads mContext.
		this.mContext = context;
		if (checkPlayServices()) {
			mGcm = GoogleCloudMessaging.getInstance(context);
			registerInBackground();
		} else {
			DebugLog.logDebug("GcmManager", "No valid Google Play Services APK found.");
		}
	}

	private boolean checkPlayServices() {
		return ConnectionResult.SUCCESS == GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
	}

	/**
	 * The first caller's context is kept and used later by the background registration.
	 */
	public static  GcmManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GcmManager(context);
		}
		return sInstance;
	}

	public static void initialize(Context context) {
		sInstance = getInstance(context);
	}

	private void registerInBackground() {
		new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... arg0) {
				String msg = "";
				try {
					if (mGcm == null) {
						mGcm = GoogleCloudMessaging.getInstance(mContext);
					}
					// register does blocking network I/O, which is why it runs in doInBackground;
					// an IOException skips the backend call below.
					mRegid = mGcm.register(mSenderId);
					msg = "Device registered, registration ID=" + mRegid;

					// Only reached after register returned, so mRegid is set when the request is
					// built.
					sendRegistrationIdToBackend();
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				DebugLog.logDebug("GcmManager", "msg " + msg);
			}
		}.execute(null, null, null);
	}

	final void sendRegistrationIdToBackend() {
		ZensaRenStica.getApiService().setDeviceId(new SetDeviceIdRequest(mRegid), new RetrofitableCallback<SetDeviceIdResponse>(this) {

			@Override
			public boolean onFailure(RetrofitError retrofitError) {
				return false;
			}

			@Override
			public void onSuccess(SetDeviceIdResponse setDeviceIdResponse, Response response) {
				DebugLog.logDebug("GcmManager", setDeviceIdResponse.success + ", " + setDeviceIdResponse.message);
			}
		});
	}

	@Override
	public boolean isRetrofitable() {
		return true;
	}
}
