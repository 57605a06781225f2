/*
 * Shows the user's own QR code. setupView puts up a loader and requests the code from the API,
 * QrCodeCallback starts a worker thread that renders it into a 750 by 750 bitmap, and
 * ShowQrBitmapTask shows that bitmap in mQrImage on the UI thread and clears the loader. The
 * qrBitmap field is written by the worker and read and recycled on the UI thread. onDestroyView
 * sets the bound view to null and recycles the bitmap, and the later steps check for both. The
 * menu action switches to ScanQrFragment.
 */
package com.zensaren.stica.fragment.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.response.MyQrCodeResponse;
import com.zensaren.stica.api.retrofit.Retrofitable;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.image.QrCode;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShareFragment extends PushNavigationFragment {

	public static ShareFragment newInstance() {
		return new ShareFragment();
	}

	// ========================================================================================
	// Attributes
	// ========================================================================================

	@InjectView(R.id.qr_image)
	ImageView mQrImage;
	
	/**
	 * Set by GenerateQrBitmapTask off the UI thread; it stays null until the first bitmap is made.
	 */
	Bitmap qrBitmap;

	// ========================================================================================
	// Lifecycle methods
	// ========================================================================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_share_qr, null);
		ButterKnife.inject(this, rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// reset sets mQrImage to null, which tells ShowQrBitmapTask the view is gone; the bitmap
		// is then recycled to free its pixels once nothing can display it.
		ButterKnife.reset(this);
		if(qrBitmap != null && !qrBitmap.isRecycled() ) {
			qrBitmap.recycle();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void loadQrCode() {
		ZensaRenStica.getApiService().getMyQrCode(new QrCodeCallback(this, this));
	}

	// ========================================================================================
	// PushNavigationFragment implementation
	// ========================================================================================

	@Override
	public PushNavigationFragmentDescription createDescription(Context context) {
		return new PushNavigationFragmentDescription(context
				.getString(R.string.qr_share_title));
	}

	@Override
	public void setupView(View rootView) {
		// The loader added here stays until ShowQrBitmapTask calls stopLoading; onFailure in this
		// class does not call stopLoading.
		addLoaderView(rootView);
		loadQrCode();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.qr_share_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// Switches to the scanner, whose own menu action comes back here.
		if (item.getItemId() == R.id.action_qr_scan) {
			removeFragment(ScanQrFragment.newInstance());
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	static class QrCodeCallback extends RetrofitableCallback {
		QrCodeCallback(ShareFragment pFragment, Retrofitable pRetrofitable) {
			super(pRetrofitable);
			fragment = pFragment;
		}

		final ShareFragment fragment;

		public void handleQrResponse(MyQrCodeResponse myQrCodeResponse, Response response) {
			// Build the bitmap off the UI thread
			new Thread(new GenerateQrBitmapTask(this, myQrCodeResponse)).start();
		}

		@Override
		public boolean onFailure(RetrofitError retrofitError) {
			// Returns false, and this class neither shows anything nor clears the loader.
			return false;
		}

		@Override
		public void onSuccess(Object result, Response response) {
			// The result is cast to MyQrCodeResponse, and its qr field is what gets rendered.
			handleQrResponse((MyQrCodeResponse)result, response);
		}

		static class GenerateQrBitmapTask implements Runnable {
			GenerateQrBitmapTask(QrCodeCallback pCallback, MyQrCodeResponse pResponse) {
				callback = pCallback;
				response = pResponse;
			}

			final MyQrCodeResponse response;
			final QrCodeCallback callback;

			public void run() {
				// The fragment may be detached before the thread runs, and without an activity
				// there is no context to pass to QrCode.generate.
				if (callback.fragment.getActivity() == null) return;

				// The bitmap is stored on the fragment rather than handed to the UI task, so that
				// onDestroyView can recycle it.
				callback.fragment.qrBitmap = QrCode.generate(callback.fragment.getActivity(), response.qr, 750, 750);

				// Checked again because the fragment can detach while the bitmap is being built,
				// and runOnUiThread needs the activity.
				if (callback.fragment.getActivity() == null) return;

				callback.fragment.getActivity().runOnUiThread(new ShowQrBitmapTask(this));
			}

			/**
			 * Runs on the UI thread to show the generated bitmap and hide the loader, unless the view went
			 * (and its bitmap was recycled with it) meanwhile.
			 */
			static class ShowQrBitmapTask implements Runnable {
				ShowQrBitmapTask(GenerateQrBitmapTask pTask) {
					task = pTask;
				}

				final GenerateQrBitmapTask task;

				public void run() {
					if (task.callback.fragment.mQrImage == null || task.callback.fragment.qrBitmap.isRecycled()) return;
					task.callback.fragment.mQrImage.setImageBitmap(task.callback.fragment.qrBitmap);
					task.callback.fragment.stopLoading();
				}
			}
		}
	}
}
