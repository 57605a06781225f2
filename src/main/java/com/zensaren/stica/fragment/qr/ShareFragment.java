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
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;

/**
 * Screen that loads the user's own QR code from the API and shows it as an image.
 */
public class ShareFragment extends PushNavigationFragment {

	public static ShareFragment newInstance() {
		ShareFragment fragment = new ShareFragment();
		return fragment;
	}

	// ========================================================================================
	// Attributes
	// ========================================================================================

	@InjectView(R.id.qr_image)
	ImageView mQrImage;
	
	/**
	 * Created on a background thread and recycled when the view is destroyed.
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
		ButterKnife.reset(this);
		// Recycling frees the bitmap memory; the check avoids recycling the same bitmap twice.
		if(qrBitmap != null && !qrBitmap.isRecycled() ) {
			qrBitmap.recycle();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void loadQrCode() {
		ZensaRenStica.getApiService().getMyQrCode(new ShareFragment$1(this, this));
	}

	// ========================================================================================
	// PushNavigationFragment implementation
	// ========================================================================================

	@Override
	public PushNavigationFragmentDescription createDescription(Context context) {
		PushNavigationFragmentDescription description = new PushNavigationFragmentDescription(context
				.getString(R.string.qr_share_title));
		return description;
	}

	@Override
	public void setupView(View rootView) {
		// The loader is shown before the request starts and is removed once the image is set on
		// the UI thread.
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
		if (item.getItemId() == R.id.action_qr_scan) {
			// Switches back to the scanner screen.
			removeFragment(ScanQrFragment.newInstance());
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
