/*
 * Lists the user's standard and special albums in a three-column grid with full-width headers. The
 * factory method picks one of three modes: plain browsing, exchanging a gift stica, or exchanging
 * for a friend's stica. The mode and exchange data travel in the argument bundle.
 * createDescription reads them for the title, setupAdapter for click routing, and loadAlbums for
 * the request and for which special albums to show. onCreateView binds the views, registers for
 * sticky bus events, and builds the grid with an empty adapter, and setupView starts the load. A
 * ViewSticaAlbumEvent can arrive before the albums exist, so its stica waits in pendingStica until
 * deliverPendingStica can pass it to the adapter.
 */
package com.zensaren.stica.fragment.collections;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.adapter.AlbumAdapter;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.Album;
import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.api.request.model.SticaAlbum;
import com.zensaren.stica.api.response.SticaAlbumsResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.event.ViewSticaAlbumEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.album.AlbumDetailsFragment;
import com.zensaren.stica.fragment.album.AllSpecialAlbumsFragment;
import com.zensaren.stica.fragment.album.SpecialAlbumDetailsFragment;
import com.zensaren.stica.utils.DebugLog;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.mode.AlbumMode;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AlbumFragment extends PushNavigationFragment {
	static final String TAG = AlbumFragment.class.getSimpleName();

	public static AlbumFragment newInstance() {
		return create(AlbumMode.NORMAL, null, null, null);
	}

	public static AlbumFragment newExchangeInstance(Stica giftSticaForExchange) {
		return create(AlbumMode.EXCHANGE_WITH_MY_STICA, null, null, giftSticaForExchange);
	}

	public static AlbumFragment newFriendExchangeInstance(String friendUid, String friendName, Stica requiredSticaForExchange){
		return create(AlbumMode.EXCHANGE_WITH_FRIENDS_STICA, friendUid, friendName, requiredSticaForExchange);
	}

	/**
	 * Friend uid, name and stica are stored as null in the modes that do not use them.
	 * setupAdapter reads them back unchanged.
	 */
	private static AlbumFragment create(AlbumMode mode, String friendUid, String friendName, Stica stica) {
		AlbumFragment fragment = new AlbumFragment();
		Bundle arguments = new Bundle();
		arguments.putString(KEY_FRIEND_UID, friendUid);
		arguments.putString(KEY_FRIEND_NAME, friendName);
		arguments.putSerializable(KEY_MODE, mode);
		arguments.putSerializable(KEY_STICA_FOR_EXCHANGE, stica);
		fragment.setArguments(arguments);
		return fragment;
	}

	@InjectView(R.id.albumRecyclerView)
	RecyclerView mAlbumRecyclerView;
	AlbumAdapter adapter;
	private static String KEY_MODE = "com.zensaren.stica.fragment.collections.AlbumFragment.KEY_MODE";
	private static String KEY_STICA_FOR_EXCHANGE = "com.zensaren.stica.fragment.collections.AlbumFragment.KEY_STICA_FOR_EXCHANGE";
	private static String KEY_FRIEND_UID = "com.zensaren.stica.fragment.collections.AlbumFragment.KEY_FRIEND_UID";
	private static String KEY_FRIEND_NAME = "com.zensaren.stica.fragment.collections.AlbumFragment.KEY_FRIEND_NAME";

	@Override
	public PushNavigationFragmentDescription createDescription(Context context) {
		// Requires an instance built by one of the factories. A missing mode would make the switch
		// fail on null. NORMAL falls to the default collections title.
		AlbumMode mode = (AlbumMode) getArguments().getSerializable(KEY_MODE);
		String title;
		switch (mode) {
			case EXCHANGE_WITH_MY_STICA:
				title = context.getString(R.string.phf_album_title);
				break;
			case EXCHANGE_WITH_FRIENDS_STICA:
				title = context.getString(R.string.exchange_album);
				break;
			default:
				title = context.getString(R.string.collections);
		}
		return new PushNavigationFragmentDescription(title);
	}

	@Override
	public void setupView(View view) {
		loadAlbums();
		addLoaderView(view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_album, container, false);
		ButterKnife.inject(this, result);
		// A sticky registration delivers the last posted ViewSticaAlbumEvent at once, even one
		// posted before this fragment existed. Unregistering in onDestroyView limits delivery to
		// while the view exists.
		EventBusManager.defaultBus.registerSticky(this);
		setupLayoutManager();
		setupAdapter();
		return result;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
		EventBusManager.defaultBus.unregister(this);
	}

	private void setupLayoutManager() {
		// With 3 columns, a header spanning 3 fills a whole row, and each album takes one cell.
		final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
		mAlbumRecyclerView.setLayoutManager(layoutManager);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Reads the adapter field, which setupAdapter assigns right after this method.
				// Spans are only asked for once layout runs with that adapter attached.
				return adapter.isHeaderPosition(position) ? 3 : 1;
			}
		});
	}

	private void setupAdapter() {
		final AlbumMode mode = (AlbumMode) getArguments().getSerializable(KEY_MODE);
		final String friendUid = getArguments().getString(KEY_FRIEND_UID);
		final String friendName = getArguments().getString(KEY_FRIEND_NAME);
		final Stica stica = (Stica) getArguments().getSerializable(KEY_STICA_FOR_EXCHANGE);
		// Starts with two empty lists. handleAlbumsResponse fills them through setAlbums.
		adapter = new AlbumAdapter(getActivity(), new ArrayList<Album>(), new ArrayList<Album>(), mode);
		adapter.setOnHeaderClickListener(new AlbumAdapter.OnHeaderClickListener() {
			@Override
			public void onFirstHeaderBrowse() {
				DebugLog.logDebug(TAG, "browse on standard album header clicked");
			}

			@Override
			public void onSecondHeaderBrowse() {
				DebugLog.logDebug(TAG, "browse on special album header clicked");
				pushFragment(AllSpecialAlbumsFragment.newInstance());
			}
		});
		// Both album kinds open AlbumDetailsFragment the same way in the two exchange modes. They
		// differ only in NORMAL: a special album opens SpecialAlbumDetailsFragment with the whole
		// Album.
		adapter.setOnAlbumClickListener(new AlbumAdapter.OnAlbumClickListener() {
			@Override
			public void onFirstAlbumClick(int position, Album album) {
				DebugLog.logDebug(TAG, "on standard album clicked, position: " + position);
				switch (mode){
					case EXCHANGE_WITH_FRIENDS_STICA:
						pushFragment(AlbumDetailsFragment.newExchangeWithFriendsStica(album.albumTid, album.name, friendUid, friendName, stica));
						break;
					case EXCHANGE_WITH_MY_STICA:
						pushFragment(AlbumDetailsFragment.newExchangeWithMyStica(album.albumTid, album.name, stica));
						break;
					case NORMAL:
						pushFragment(AlbumDetailsFragment.newNormalAlbumWithAnimation(album.albumTid, album.name, false, true));
						break;
				}

			}

			@Override
			public void onSecondAlbumClick(int position, Album album) {
				DebugLog.logDebug(TAG, "on special album clicked, position: " + position);
				switch (mode){
					case EXCHANGE_WITH_FRIENDS_STICA:
						pushFragment(AlbumDetailsFragment.newExchangeWithFriendsStica(album.albumTid, album.name, friendUid, friendName, stica));
						break;
					case EXCHANGE_WITH_MY_STICA:
						pushFragment(AlbumDetailsFragment.newExchangeWithMyStica(album.albumTid, album.name, stica));
						break;
					case NORMAL:
						pushFragment(SpecialAlbumDetailsFragment.newInstance(album));
						break;
				}
			}
		});
		mAlbumRecyclerView.setAdapter(adapter);
	}

	private void loadAlbums() {
		final AlbumMode mode = (AlbumMode) getArguments().getSerializable(KEY_MODE);
		// Only the gift-exchange mode asks for exchange albums. Both request flags get the same
		// value.
		boolean loadExchangeAlbums = (mode == AlbumMode.EXCHANGE_WITH_MY_STICA);
		ZensaRenStica.getApiService().getSticaAlbums(new SticaAlbum(loadExchangeAlbums, loadExchangeAlbums), new RetrofitableCallback(this){
			void handleAlbumsResponse(SticaAlbumsResponse result, Response response) {
				DebugLog.logDebug(TAG, "stica albums onSuccess");
				// A missing album list becomes an empty one, so the adapter always gets non-null
				// lists.
				List<Album> albums = result.albums != null ? result.albums : new ArrayList<Album>();
				List<Album> specialAlbums = new ArrayList<Album>();
				switch (mode) {
					case EXCHANGE_WITH_FRIENDS_STICA:
					case NORMAL:
						// Normal and friend-exchange modes show only joined special albums and
						// mark each one joined. Gift-exchange mode shows all special albums, with
						// joined left as received.
						if (result.specialAlbums != null && result.specialAlbums.joinedSpecialAlbums != null) {
							specialAlbums = result.specialAlbums.joinedSpecialAlbums;
							for(Album album : specialAlbums){
								album.joined = true;
							}
						}
						break;
					case EXCHANGE_WITH_MY_STICA:
						if(result.specialAlbums != null && result.specialAlbums.allSpecialAlbums != null){
							specialAlbums = result.specialAlbums.allSpecialAlbums;
						}
						break;
				}
				adapter.setAlbums(albums, specialAlbums);
				// Now that the adapter has albums, a stica that arrived before the load can be
				// delivered.
				deliverPendingStica();
				stopLoading();
			}

			@Override
			public boolean onFailure(RetrofitError error) {
				return false;
			}

			@Override
			public void onSuccess(Object content, Response response) {
				handleAlbumsResponse((SticaAlbumsResponse) content, response);
			}
		});
	}

	/**
	 * Holds the stica from the latest ViewSticaAlbumEvent until it is delivered. A newer event
	 * replaces an undelivered one.
	 */
	private Stica pendingStica;

	/**
	 * Delivers only when a stica is pending, the view is bound, and the adapter holds albums. It
	 * then clears the stica so it is delivered once. Otherwise the stica waits for the next event
	 * or a successful load, both of which call this method.
	 */
	final synchronized void deliverPendingStica(){
		if(pendingStica != null && mAlbumRecyclerView != null && adapter != null && adapter.getAlbumCount() != 0){
			adapter.findAndNotifyAlbum(pendingStica);
			pendingStica = null;
		}
	}

	/**
	 * The event bus calls this on the main thread. It stores the stica first, so it is not lost
	 * when the albums have not loaded yet.
	 */
	public void onEventMainThread(ViewSticaAlbumEvent viewSticaAlbumEvent){
		pendingStica = viewSticaAlbumEvent.stica;
		deliverPendingStica();
	};

}
