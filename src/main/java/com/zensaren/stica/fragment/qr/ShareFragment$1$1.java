package com.zensaren.stica.fragment.qr;

import com.zensaren.stica.api.response.MyQrCodeResponse;
import com.zensaren.stica.utils.image.QrCode;

/**
 * Generates a 750 by 750 QR bitmap from the response off the UI thread.
 */
class ShareFragment$1$1 implements Runnable {
	ShareFragment$1$1(ShareFragment$1 pCallback, MyQrCodeResponse pResponse) {
		callback = pCallback;
		response = pResponse;
	}

	final MyQrCodeResponse response;
	final ShareFragment$1 callback;

	public void run() {
		// Returns early if the fragment has already left its activity, since the activity is
		// needed as context.
		if (callback.fragment.getActivity() == null) return;

		callback.fragment.qrBitmap = QrCode.generate(callback.fragment.getActivity(), response.qr, 750, 750);

		// Checked again because the fragment can detach while the bitmap is being generated.
		if (callback.fragment.getActivity() == null) return;

		callback.fragment.getActivity().runOnUiThread(new ShareFragment$1$1$1(this));
	}

}
