package com.zensaren.stica.fragment.qr;

import com.zensaren.stica.api.response.MyQrCodeResponse;
import com.zensaren.stica.api.retrofit.Retrofitable;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the user's own QR code; any failure returns false and goes to the base callback.
 */
class ShareFragment$1 extends RetrofitableCallback {
	ShareFragment$1(ShareFragment pFragment, Retrofitable pRetrofitable) {
		super(pRetrofitable);
		fragment = pFragment;
	}

	final ShareFragment fragment;

	/**
	 * Starts a new thread for each response, and that thread then posts back to the UI thread.
	 */
	public void handleQrResponse(MyQrCodeResponse myQrCodeResponse, Response response) {
		// Build the bitmap off the UI thread
		new Thread(new ShareFragment$1$1(this, myQrCodeResponse)).start();
	}

	@Override
	public boolean onFailure(RetrofitError retrofitError) {
		return false;
	}

	@Override
	public void onSuccess(Object result, Response response) {
		// Unchecked cast: this request must deliver a MyQrCodeResponse.
		handleQrResponse((MyQrCodeResponse)result, response);
	}
}
