/*
 * Runs a camera QR scanner: onResume registers this fragment as the result handler and starts the
 * camera, and onPause stops it. Each decoded text is cut to what follows "code=", sent to the API
 * as a ScannedQr, and answered through QrResultCallback. That callback opens a NewSticaFragment in
 * Mode.QR for one or more matches and resumes the preview for none. A failure that carries a
 * response shows an error dialog, and onErrorDismissed resumes scanning and clears the loader.
 */
package com.zensaren.stica.fragment.qr;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.zxing.Result;
import com.zensaren.stica.R;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.api.request.model.ScannedQr;
import com.zensaren.stica.api.retrofit.Retrofitable;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.dialog.TransparentErrorFragmentDialog;
import com.zensaren.stica.dialog.TransparentErrorFragmentDialog.TransparentErrorFragmentDialogListener;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.stica.NewSticaFragment;
import com.zensaren.stica.fragment.stica.SticaDetailsFragment.Mode;
import com.zensaren.stica.scanner.ZXingScannerView;
import com.zensaren.stica.scanner.ZXingScannerView.ResultHandler;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScanQrFragment extends PushNavigationFragment implements TransparentErrorFragmentDialogListener,
		ResultHandler {

	public static ScanQrFragment newInstance() {
		return new ScanQrFragment();
	}

	// ========================================================================================
	// Attributes
	// ========================================================================================

	@InjectView(R.id.qr_scanner)
	ZXingScannerView mZXingScannerView;

	// ========================================================================================
	// Lifecycle methods
	// ========================================================================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_scan_qr, null);
		// Fills mZXingScannerView, which onResume and onPause use without a null check, so this
		// must run before the fragment resumes.
		ButterKnife.inject(this, rootView);
		return rootView;
	}

	// ========================================================================================
	// PushNavigationFragment implementation
	// ========================================================================================

	@Override
	public PushNavigationFragmentDescription createDescription(Context context) {
		return new PushNavigationFragmentDescription(context
				.getString(R.string.qr_scan_title));
	}

	@Override
	public void setupView(View rootView) {

	}

	// ========================================================================================
	// QR-Scanner implementation
	// ========================================================================================

	@Override
	public void onResume() {
		super.onResume();
		// Registers this fragment before the camera starts, so decoded frames reach handleResult.
		mZXingScannerView.setResultHandler(this);
		mZXingScannerView.startCamera();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releases the camera each time the fragment leaves the foreground; onResume starts it
		// again.
		mZXingScannerView.stopCamera();
	}

	@Override
	public void handleResult(Result rawResult) {
		// The loader stays until QrResultCallback or onErrorDismissed calls stopLoading.
		addLoaderView(getView());

		String result = rawResult.getText();
		// Keep only the part after "code=" when the scanned text carries it
		int keyStart = result.indexOf("code=");
		// Example: "x?code=AB12" and "code=AB12" send "AB12".
		if (keyStart >= 0) {
			result = result.substring(keyStart + "code=".length());
		}

		ScannedQr scannedQr = new ScannedQr(result);

		// The fragment is passed twice: once as the target the callback updates and once as the
		// Retrofitable its base class takes.
		ZensaRenStica.getApiService().getQrCodeResult(scannedQr, new QrResultCallback(this, this));
	}

	/**
	 * Restarts decoding on the preview and removes the loader that handleResult put up, after an
	 * error dialog is dismissed.
	 */
	@Override
	public void onErrorDismissed() {
		mZXingScannerView.resumeCameraPreview();
		stopLoading();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.qr_scan_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// Swaps this screen for ShareFragment, whose own menu action leads back here.
		if (item.getItemId() == R.id.action_qr_show) {
			removeFragment(ShareFragment.newInstance());
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Answers the ScannedQr request for one scan, turning its Stica list or error into screen
	 * changes on the fragment it holds.
	 */
	static class QrResultCallback extends RetrofitableCallback {
		QrResultCallback(ScanQrFragment pFragment, Retrofitable pRetrofitable) {
			super(pRetrofitable);
			fragment = pFragment;
		}

		final ScanQrFragment fragment;

		/**
		 * A null or empty list opens nothing and scanning goes on.
		 */
		public void handleQrResults(ArrayList<Stica> stica, Response response) {
			// The loader goes away for every list, empty or not, before the list is looked at.
			fragment.stopLoading();

			if (stica == null || stica.isEmpty()) {
				fragment.mZXingScannerView.resumeCameraPreview();
			} else {
				// The camera stops before the results screen is opened, so it is not left running
				// behind it.
				fragment.mZXingScannerView.stopCamera();

				// One entry opens its details through newInstance, and two or more go through
				// newInstanceForList; for example, a list of three Stica opens one list screen.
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
			// Only errors that carry an HTTP response are shown; without one, as for a network
			// failure, false is returned and no dialog appears.
			if (retrofitError != null && retrofitError.getResponse() != null) {
				String reason = retrofitError.getResponse().getReason();
				// Drop a leading ": " from the server's reason
				if (reason.startsWith(": ")) {
					// Example: ": Code expired" becomes "Code expired".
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
			// The cast is unchecked: the response body is taken to be the list of Stica that the
			// QR lookup returns.
			handleQrResults((ArrayList<Stica>)result, response);
		}
	}
}
