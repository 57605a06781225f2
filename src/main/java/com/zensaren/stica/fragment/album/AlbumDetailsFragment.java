package com.zensaren.stica.fragment.album;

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
import com.zensaren.stica.adapter.SticaAdapter;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.api.model.UserProfile;
import com.zensaren.stica.api.request.model.SticaAlbumDetails;
import com.zensaren.stica.api.response.LeaderboardUserSticasResponse;
import com.zensaren.stica.api.response.SticaAlbumDetailsResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.event.ViewSticaAlbumEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.collections.AlbumFragment;
import com.zensaren.stica.fragment.exchange.ExchangeFragment;
import com.zensaren.stica.fragment.exchange.PickUserFragment;
import com.zensaren.stica.fragment.stica.SticaDetailsFragment;
import com.zensaren.stica.fragment.stica.SticasDetailsFragment;
import com.zensaren.stica.store.UserStore;
import com.zensaren.stica.utils.DebugLog;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.mode.AlbumMode;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The sticas of one album in a three-column grid. The mode decides which sticas load and where a
 * tap leads: to the details pager, or on with an exchange.
 */
public class AlbumDetailsFragment extends PushNavigationFragment {
	static final String TAG = AlbumDetailsFragment.class.getSimpleName();

	/**
	 * Every argument lives in the Bundle, so it comes back when the system re-creates the
	 * fragment.
	 */
	private static String KEY_MODE = "com.zensaren.stica.fragment.album.AlbumDetailsFragment.KEY_MODE";
	private static String KEY_ALBUM_TID = "com.zensaren.stica.fragment.album.AlbumDetailsFragment.KEY_ALBUM_TID";
	private static String KEY_ALBUM_NAME = "com.zensaren.stica.fragment.album.AlbumDetailsFragment.KEY_ALBUM_NAME";
	private static String KEY_ADD_TO_BACK_STACK = "com.zensaren.stica.fragment.album.AlbumDetailsFragment.KEY_ADD_TO_BACK_STACK";
	private static String KEY_ANIMATED = "com.zensaren.stica.fragment.album.AlbumDetailsFragment.KEY_ANIMATED";
	private static String KEY_FRIEND_UID = "com.zensaren.stica.fragment.album.AlbumDetailsFragment.KEY_FRIEND_UID";
	private static String KEY_FRIEND_NAME = "com.zensaren.stica.fragment.album.AlbumDetailsFragment.KEY_FRIEND_NAME";
	private static String KEY_STICA_FOR_EXCHANGE = "com.zensaren.stica.fragment.album.AlbumDetailsFragment.KEY_STICA_FOR_EXCHANGE";
	private static String KEY_LEADERBOARD_USER_STICAS = "com.zensaren.stica.fragment.album.AlbumDetailsFragment.KEY_LEADERBOARD_USER_STICAS";

	@InjectView(R.id.album_details_recycler)
	RecyclerView mSticaRecycler;
	/**
	 * Built in onCreateView. setupView or the load callback fills it.
	 */
	SticaAdapter adapter;

	/**
	 * The flag is the navigation description's addToBackStack.
	 */
	public static AlbumDetailsFragment newNormalAlbum(String albumTid, String albumName, boolean addToBackStack) {
		// A normal album has no friend and no exchange stica, so those arguments are stored as
		// null.
		return create(AlbumMode.NORMAL, albumTid, albumName, addToBackStack, false, null, null, null);
	}

	/**
	 * The flags are the navigation description's addToBackStack and animated.
	 */
	public static AlbumDetailsFragment newNormalAlbumWithAnimation(String albumTid, String albumName, boolean addToBackStack, boolean animated) {
		return create(AlbumMode.NORMAL, albumTid, albumName, addToBackStack, animated, null, null, null);
	}

	/**
	 * The user gives giftSticaForExchange and picks here the stica to ask for.
	 */
	public static AlbumDetailsFragment newExchangeWithMyStica(String albumTid, String albumName, Stica giftSticaForExchange) {
		// Exchange screens pass false for both navigation flags.
		return create(AlbumMode.EXCHANGE_WITH_MY_STICA, albumTid, albumName, false, false, null, null, giftSticaForExchange);
	}

	/**
	 * The user asks the friend for requiredSticaForExchange and picks here one of their own
	 * duplicates to give.
	 */
	public static AlbumDetailsFragment newExchangeWithFriendsStica(String albumTid, String albumName, String friendUid, String friendName, Stica requiredSticaForExchange) {
		// Here the stica passed in is the friend's stica being asked for, not one the user gives.
		return create(AlbumMode.EXCHANGE_WITH_FRIENDS_STICA, albumTid, albumName, false, false, friendUid, friendName, requiredSticaForExchange);
	}

	/**
	 * A leaderboard user's sticas in the album, as the leaderboard fetched them.
	 */
	public static AlbumDetailsFragment newLeaderboardUserAlbum(String albumTid, String albumName, LeaderboardUserSticasResponse userSticas) {
		// create has already set the arguments, so the leaderboard data goes into that same
		// Bundle.
		AlbumDetailsFragment fragment = create(AlbumMode.LEADERBOARD_USER_ALBUM, albumTid, albumName, false, false, null, null, null);
		// Kept in the arguments so the album can be shown again without another request.
		fragment.getArguments().putSerializable(KEY_LEADERBOARD_USER_STICAS, userSticas);
		return fragment;
	}

	/**
	 * Fills the argument Bundle every factory shares. Nulls stand for arguments the mode does not
	 * use.
	 */
	private static AlbumDetailsFragment create(AlbumMode mode, String albumTid, String albumName, boolean addToBackStack, boolean animated,
											   String friendUid, String friendName, Stica stica) {
		AlbumDetailsFragment fragment = new AlbumDetailsFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable(KEY_MODE, mode);
		arguments.putString(KEY_ALBUM_TID, albumTid);
		arguments.putString(KEY_ALBUM_NAME, albumName);
		arguments.putBoolean(KEY_ADD_TO_BACK_STACK, addToBackStack);
		arguments.putBoolean(KEY_ANIMATED, animated);
		arguments.putString(KEY_FRIEND_UID, friendUid);
		arguments.putString(KEY_FRIEND_NAME, friendName);
		// Null except in the exchange modes; setupAdapter reads it back as the current stica.
		arguments.putSerializable(KEY_STICA_FOR_EXCHANGE, stica);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public PushNavigationFragmentDescription createDescription(Context context) {
		// The mode decides the title. The two flags come straight from the factory that created
		// the fragment.
		AlbumMode mode = (AlbumMode) getArguments().getSerializable(KEY_MODE);
		String title = getArguments().getString(KEY_ALBUM_NAME);
		// A leaderboard user's album is titled with that user's name.
		if (mode == AlbumMode.LEADERBOARD_USER_ALBUM) {
			// Needs the stored response to have non-null details.
			title = ((LeaderboardUserSticasResponse) getArguments().getSerializable(KEY_LEADERBOARD_USER_STICAS)).details.name;
		}
		return new PushNavigationFragmentDescription(title, getArguments().getBoolean(KEY_ADD_TO_BACK_STACK), getArguments().getBoolean(KEY_ANIMATED));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_album_details, container, false);
		ButterKnife.inject(this, result);
		AlbumMode mode = (AlbumMode) getArguments().getSerializable(KEY_MODE);
		// The album a ViewSticaAlbumEvent asked for is open now, so the sticky event must not open
		// it again the next time the albums register.
		if (mode == AlbumMode.NORMAL) {
			EventBusManager.defaultBus.removeStickyEvent(ViewSticaAlbumEvent.class);
		}
		// Needs the recycler injected above. It must run before setupView, which fills the
		// adapter.
		setupAdapter();
		return result;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	@Override
	public void setupView(View view) {
		AlbumMode mode = (AlbumMode) getArguments().getSerializable(KEY_MODE);
		if (mode == AlbumMode.LEADERBOARD_USER_ALBUM) {
			// The leaderboard already fetched these sticas, so no request is made and no loader is
			// shown.
			adapter.setStickas(((LeaderboardUserSticasResponse) getArguments().getSerializable(KEY_LEADERBOARD_USER_STICAS)).sticas);
		} else {
			// The loader stays until the success callback calls stopLoading.
			addLoaderView(view);
			loadSticas();
		}
	}

	private void setupAdapter() {
		// Final so the click listener below can read them after this method has returned.
		final AlbumMode mode = (AlbumMode) getArguments().getSerializable(KEY_MODE);
		final String friendUid = getArguments().getString(KEY_FRIEND_UID);
		final String friendName = getArguments().getString(KEY_FRIEND_NAME);
		final Stica exchangeStica = (Stica) getArguments().getSerializable(KEY_STICA_FOR_EXCHANGE);

		// Three columns, e.g. 10 sticas fill four rows, the last holding one.
		mSticaRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		// The adapter starts empty and is filled once the album's sticas arrive.
		adapter = new SticaAdapter(getActivity(), new ArrayList<Stica>(), mode);
		// Null outside the exchange modes.
		adapter.setCurrentStica(exchangeStica);
		adapter.setOnStickaClickListener(new SticaAdapter.OnSticaClickListener() {
			@Override
			public void onStickaClick(int index, Stica stica) {
				DebugLog.logDebug(TAG, "stica clicked, position: " + index);
				switch (mode) {
					case NORMAL:
						// The pager gets the whole list and the tapped index, so it opens on that
						// stica and can page through the others.
						pushFragment(SticasDetailsFragment.newInstance(adapter.getStickas(), index, SticaDetailsFragment.Mode.FROM_ALBUM));
						break;
					// exchangeStica is the user's stica to give here, so any tap picks the stica
					// to ask for.
					case EXCHANGE_WITH_MY_STICA:
						// The tapped stica is the one asked for in return.
						pushFragment(PickUserFragment.newInstance(exchangeStica, stica));
						break;
					// exchangeStica is the friend's stica being asked for. The tapped stica needs
					// a spare copy (ownedCount 2 leaves one after giving), and it cannot be the
					// stica asked for.
					case EXCHANGE_WITH_FRIENDS_STICA:
						// Only the duplicates the adapter marks for exchange can be given.
						if (stica.ownedCount > 1 && !exchangeStica.nid.equals(stica.nid)) {
							// The signed-in user is the source of the exchange and the friend is
							// the target.
							UserProfile profile = UserStore.getInstance().getProfile();
							pushFragment(ExchangeFragment.newExchange(stica, exchangeStica, profile.uid, profile.name, friendUid, friendName));
						}
						break;
					case LEADERBOARD_USER_ALBUM:
						// A stica the user has a duplicate of can be asked for; the user's own
						// stica to give is chosen next.
						if (stica.ownedCount > 1) {
							// Read again from the arguments, which hold the leaderboard user's uid
							// and name.
							LeaderboardUserSticasResponse userSticas = (LeaderboardUserSticasResponse) getArguments().getSerializable(KEY_LEADERBOARD_USER_STICAS);
							// The leaderboard user becomes the friend the tapped stica is asked
							// from.
							pushFragment(AlbumFragment.newFriendExchangeInstance(userSticas.details.uid, userSticas.details.name, stica));
						}
						break;
				}
			}
		});
		mSticaRecycler.setAdapter(adapter);
	}

	private void loadSticas() {
		// The request flags below follow the mode, so one call serves every mode but the
		// leaderboard one.
		AlbumMode mode = (AlbumMode) getArguments().getSerializable(KEY_MODE);
		// Giving a stica needs only the user's own sticas; asking for one shows how many users own
		// each; the plain album brings the promos for the details pages.
		SticaAlbumDetails request = new SticaAlbumDetails(getArguments().getString(KEY_ALBUM_TID),
				mode == AlbumMode.EXCHANGE_WITH_FRIENDS_STICA ? 1 : 0, 0,
				mode == AlbumMode.EXCHANGE_WITH_MY_STICA ? 1 : 0,
				mode == AlbumMode.NORMAL ? 1 : 0);
		ZensaRenStica.getApiService().getSticaAlbumDetails(request, new RetrofitableCallback<SticaAlbumDetailsResponse>(this) {
			@Override
			public void onSuccess(SticaAlbumDetailsResponse response, Response res) {
				DebugLog.logDebug(TAG, "stica album details onSuccess");
				// Replaces the empty list the adapter was built with.
				adapter.setStickas(response.sticas);
				stopLoading();
			}

			@Override
			public boolean onFailure(RetrofitError error) {
				return false;
			}
		});
	}
}
