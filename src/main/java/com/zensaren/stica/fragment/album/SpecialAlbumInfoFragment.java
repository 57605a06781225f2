/*
 * Shows one special album taken from the argument bundle: its collection counter and progress bar,
 * description, cover photo, joined state, and a date fetched from the server. onCreate reads the
 * Album, onCreateView binds the views and fills them from it, and setupView shows a loader and
 * requests the album details that supply the date. The join button sends a join request. On
 * success it marks the held Album as joined, swaps the button for the joined label, and shows a
 * confirmation dialog. The share menu item posts an event on the default bus.
 */
package com.zensaren.stica.fragment.album;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zensaren.stica.R;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.Album;
import com.zensaren.stica.api.request.model.JoinCampaignRequest;
import com.zensaren.stica.api.request.model.SticaAlbumDetails;
import com.zensaren.stica.api.response.SticaAlbumDetailsResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.dialog.InfoFragmentDialog;
import com.zensaren.stica.event.ReloadMainActivityEvent;
import com.zensaren.stica.event.ShareSpecialAlbum;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.TextUtils;
import com.zensaren.stica.view.ProgressLineView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SpecialAlbumInfoFragment extends PushNavigationFragment implements InfoFragmentDialog.InfoFragmentDialogListener {

	/**
	 * newInstance stores the Album under this key, and onCreate reads it back from the same key.
	 */
	private static String KEY_SPECIAL_ALBUM = "com.zensaren.stica.fragment.album.SpecialAlbumInfoFragment.KEY_SPECIAL_ALBUM";
	@InjectView(R.id.progress_line)
	ProgressLineView mProgressLine;
	@InjectView(R.id.counter_text)
	TextView mCounterText;
	@InjectView(R.id.joined_text)
	TextView mJoinedText;
	@InjectView(R.id.date)
	TextView mDateText;
	@InjectView(R.id.photo)
	ImageView mPhotoImage;
	@InjectView(R.id.message)
	TextView mMessageText;
	@InjectView(R.id.join_button)
	Button mJoinButton;
	/**
	 * Must pass Album object instance through bundle KEY_SPECIAL_ALBUM
	 */
	Album album;

	/**
	 * The Album goes into the bundle as a Serializable, so it can be restored with the fragment's
	 * arguments.
	 */
	public static SpecialAlbumInfoFragment newInstance(Album album) {
		SpecialAlbumInfoFragment fragment = new SpecialAlbumInfoFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable(KEY_SPECIAL_ALBUM, album);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public PushNavigationFragmentDescription createDescription(Context context) {
		return new PushNavigationFragmentDescription(context.getString(R.string.core_information));
	}

	@Override
	public void setupView(View view) {
		addLoaderView(view);
		loadAlbumDetails();
	}

	/**
	 * Only the date of the details response is used. The success path casts the content to
	 * SticaAlbumDetailsResponse and then removes the loader.
	 */
	private void loadAlbumDetails() {
		ZensaRenStica.getApiService().getSticaAlbumDetails(
				new SticaAlbumDetails(album.albumTid, 1, 0, 0, 0), new RetrofitableCallback(this){
					void onAlbumDetailsLoaded(SticaAlbumDetailsResponse response, Response httpResponse){
						showDate(response.date);
						stopLoading();
					}

					@Override
					public boolean onFailure(RetrofitError error) {
						return false;
					}

					@Override
					public void onSuccess(Object content, Response response) {
						onAlbumDetailsLoaded((SticaAlbumDetailsResponse) content, response);
					}
				});
	}

	/**
	 * The count part is drawn bold at 1.5 times the size. For example, counter 12 and total 40
	 * give "12/40", and the span covers the first two characters, "12".
	 */
	private void showCounter(int counter, int total) {
		String counterString = Integer.toString(counter);
		SpannableString spannableString = new SpannableString(counter + "/" + total);
		spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, counterString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, counterString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mCounterText.setText(spannableString);
	}

	/**
	 * A null or empty date leaves the date view's visibility as it already was.
	 */
	private void showDate(String date) {
		if (TextUtils.isNotEmpty(date)) {
			mDateText.setText(date);
			mDateText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDialogConfirmed(Serializable data) {

	}

	@Override
	public void onDialogCancelled(Serializable data) {

	}

	@OnClick(R.id.join_button)
	void onButtonJoinClicked() {
		addLoaderView(null);
		// The request carries only the album's tid.
		ZensaRenStica.getApiService().joinCampaign(new JoinCampaignRequest(album.albumTid), new RetrofitableCallback(this) {
			@Override
			public boolean onFailure(RetrofitError error) {
				// On failure the loader is removed before onJoinFailed runs, and true is returned.
				stopLoading();
				onJoinFailed();
				return true;
			}

			@Override
			public void onSuccess(Object content, Response response) {
				showInfoDialog();
				// This sets joined on the same Album instance the fragment holds. If the view is
				// rebuilt later, updateViews shows the joined label instead of the button.
				album.joined = true;
				mJoinButton.setVisibility(View.INVISIBLE);
				mJoinedText.setVisibility(View.VISIBLE);
				stopLoading();
			}
		});
	}

	final void showInfoDialog() {
		// The reload event is posted before the dialog is shown. The dialog gets the album name,
		// the success message and a confirm label.
		EventBusManager.defaultBus.post(new ReloadMainActivityEvent(false));
		InfoFragmentDialog dialog = InfoFragmentDialog.createDialogWithoutImage(null, album.name, getAppContext().getString(R.string.special_album_success_dialog_message), null, getAppContext().getString(R.string.confirm));
		showDialog(dialog);
	}

	final void onJoinFailed() {

	}

	/**
	 * The fragment must be created through newInstance. Otherwise there are no arguments and album
	 * is never set, which updateViews and both requests need.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.album = (Album) getArguments().getSerializable(KEY_SPECIAL_ALBUM);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.share, menu);
	}

	/**
	 * The share item is consumed here by posting ShareSpecialAlbum. Any other item goes to the
	 * superclass, and its result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == R.id.share) {
			EventBusManager.defaultBus.post(new ShareSpecialAlbum());
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_special_album_info, container, false);
		// Binding must come before updateViews, because updateViews writes into the bound fields.
		ButterKnife.inject(this, view);
		updateViews();
		return view;
	}

	/**
	 * Without progress data, counter and total are both 0, and the counter reads "0/0".
	 */
	private void updateViews() {
		int counter = 0;
		int total = 0;
		if (album.progress != null) {
			counter = album.progress.collected;
			total = album.progress.total;
		}
		showCounter(counter, total);
		// The value is a whole percentage. For example, 3 collected of 12 gives 3/12 = 0.25, which
		// becomes 25. With 0 of 0 the float division gives NaN, and the int cast turns that into
		// 0.
		mProgressLine.setPercentageOfWidth((int) (((float) counter / total) * 100));
		if (TextUtils.isNotEmpty(album.description)) {
			mMessageText.setVisibility(View.VISIBLE);
			mMessageText.setText(album.description);
		} else {
			mMessageText.setVisibility(View.GONE);
		}
		// The button and the joined label always show opposite states. INVISIBLE keeps the hidden
		// one's space in the layout.
		mJoinButton.setVisibility(album.joined ? View.INVISIBLE : View.VISIBLE);
		mJoinedText.setVisibility(album.joined ? View.VISIBLE : View.INVISIBLE);
		if (TextUtils.isNotEmpty(album.coverPhoto)) {
			// The same placeholder appears while the cover loads and when loading fails. With no
			// cover URL, the image view is left untouched.
			Picasso.with(getActivity()).load(album.coverPhoto).placeholder(R.drawable.placeholder_photo).error(R.drawable.placeholder_photo).into(mPhotoImage);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound view fields once the view is gone.
		ButterKnife.reset(this);
	}
}
