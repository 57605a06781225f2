package com.zensaren.stica.fragment.qr;

import com.zensaren.stica.R;
import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.api.retrofit.Retrofitable;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.dialog.TransparentErrorFragmentDialog;
import com.zensaren.stica.fragment.stica.NewSticaFragment;
import com.zensaren.stica.fragment.stica.SticaDetailsFragment.Mode;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the API reply for a scanned code and shows an error dialog for server failures.
 */
class ScanQrFragment$1 extends RetrofitableCallback {
	ScanQrFragment$1(ScanQrFragment pFragment, Retrofitable pRetrofitable) {
		super(pRetrofitable);
		fragment = pFragment;
	}

	final ScanQrFragment fragment;

	/**
	 * A null or empty list opens nothing and scanning goes on.
	 */
	public void handleQrResults(ArrayList<Stica> stica, Response response) {
		fragment.stopLoading();

		if (stica == null || stica.isEmpty()) {
			fragment.mZXingScannerView.resumeCameraPreview();
		} else {
			fragment.mZXingScannerView.stopCamera();

			// One result opens a single stica screen; more than one opens the list form.
			if (stica.size() == 1) {
				NewSticaFragment newFragment = NewSticaFragment.newInstance(stica.get(0), Mode.QR);
				fragment.removeFragment(newFragment);
			} else if (stica.size() > 1) {
				NewSticaFragment newFragment = NewSticaFragment.newInstanceForList(stica, Mode.QR);
				fragment.removeFragment(newFragment);
			}
		}
	}

	@Override
	public boolean onFailure(RetrofitError retrofitError) {
		boolean handled = false;
		// Only failures carrying an HTTP response are handled here; returning false leaves the
		// rest to the base callback.
		if (retrofitError != null && retrofitError.getResponse() != null) {
			String reason = retrofitError.getResponse().getReason();
			// Drop a leading ": " from the server's reason
			if (reason.startsWith(": ")) {
				// Example: ": Unknown code" becomes "Unknown code".
				reason = reason.substring(2);
			}
			fragment.showDialog(TransparentErrorFragmentDialog.newInstance(null, reason, fragment.getResources()
					.getString(R.string.ok), false));
			handled = true;
		}
		return handled;
	}

	@Override
	public void onSuccess(Object result, Response response) {
		// Unchecked cast: the request must deliver an ArrayList of Stica.
		handleQrResults((ArrayList<Stica>)result, response);
	}
}
