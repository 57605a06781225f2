package com.zensaren.stica.fragment.album;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.adapter.LeaderboardAdapter;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.CampaignUser;
import com.zensaren.stica.api.request.model.AlbumLeaderboard;
import com.zensaren.stica.api.request.model.LeaderboardUserSticas;
import com.zensaren.stica.api.response.AlbumLeaderboardResponse;
import com.zensaren.stica.api.response.LeaderboardUserSticasResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.store.UserStore;
import com.zensaren.stica.utils.DebugLog;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The leaderboard page of a special album: its users by progress, a page at a time as the list is
 * scrolled to its end. A tap on a user opens that user's sticas in the album.
 */
public class AlbumLeaderboardFragment extends PushNavigationFragment {
	static final String TAG = AlbumLeaderboardFragment.class.getSimpleName();

	/**
	 * Argument keys, written only by newInstance and read when a page or a user's sticas are asked
	 * for.
	 */
	private static String KEY_ALBUM_TID = "com.zensaren.stica.fragment.album.AlbumLeaderboardFragment.KEY_ALBUM_TID";
	private static String KEY_ALBUM_NAME = "com.zensaren.stica.fragment.album.AlbumLeaderboardFragment.KEY_ALBUM_NAME";
	/**
	 * Users asked for in each page request.
	 */
	private static final int PAGE_SIZE = 20;

	@InjectView(R.id.album_leaderboard_recycler)
	RecyclerView mUsersRecycler;
	LeaderboardAdapter adapter;
	LinearLayoutManager layoutManager;

	/**
	 * The next page to ask for (pages count from 0), and the number of users the server has in
	 * all.
	 */
	int nextPage;
	int totalResults;
	/**
	 * Set while a page request is out, so further scrolling does not ask for the same page again;
	 * cleared on success and on failure.
	 */
	boolean loading;

	public static AlbumLeaderboardFragment newInstance(String albumTid, String albumName) {
		AlbumLeaderboardFragment fragment = new AlbumLeaderboardFragment();
		Bundle args = new Bundle();
		args.putString(KEY_ALBUM_TID, albumTid);
		args.putString(KEY_ALBUM_NAME, albumName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public PushNavigationFragmentDescription createDescription(Context context) {
		return new PushNavigationFragmentDescription(context.getString(R.string.fragment_album_tab_title_leaderboard));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_album_leaderboard, container, false);
		ButterKnife.inject(this, result);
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
		addLoaderView(view);
		// A new view starts again from the first page.
		nextPage = 0;
		loadLeaderboard();
	}

	/**
	 * Needs mUsersRecycler bound, so it runs after ButterKnife.inject in onCreateView.
	 */
	private void setupAdapter() {
		// The current user's row is highlighted.
		adapter = new LeaderboardAdapter(getActivity(), UserStore.getInstance().getProfile().uid);
		adapter.setOnUserClickedListener(new LeaderboardAdapter.OnLeaderboardUserClickedListener() {
			@Override
			public void onUserClicked(CampaignUser user) {
				loadUserSticas(user);
			}
		});
		layoutManager = new LinearLayoutManager(getActivity());
		mUsersRecycler.setLayoutManager(layoutManager);
		mUsersRecycler.setAdapter(adapter);
		mUsersRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The next page is asked for once the last row shows and the server has more.
				if (!loading && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1
						&& adapter.getItemCount() < totalResults) {
					loadLeaderboard();
				}
			}
		});
	}

	private void loadLeaderboard() {
		loading = true;
		// Kept in the callback, so the answer is filed under the page it was asked for, whatever
		// nextPage is by then.
		final int page = nextPage;
		ZensaRenStica.getApiService().getAlbumLeaderboard(page, PAGE_SIZE, new AlbumLeaderboard(getArguments().getString(KEY_ALBUM_TID)),
				new RetrofitableCallback<AlbumLeaderboardResponse>(this) {
			@Override
			public void onSuccess(AlbumLeaderboardResponse response, Response res) {
				DebugLog.logDebug(TAG, "album leaderboard onSuccess, page: " + page);
				// Every answer updates the total, so the end of the list follows the server's
				// latest count.
				totalResults = response.totalResults;
				// The first page sets the list that later pages are added to.
				if (page == 0) {
					adapter.setUsers(response.campaignUsers);
				} else {
					adapter.addUsers(response.campaignUsers);
				}
				// Moves on only after a success; a failed page is asked for again on the next
				// scroll.
				nextPage = page + 1;
				loading = false;
				stopLoading();
			}

			@Override
			public boolean onFailure(RetrofitError error) {
				// Clearing the flag lets a later scroll try again. Returning false leaves the
				// error to RetrofitableCallback.
				loading = false;
				return false;
			}
		});
	}

	/**
	 * The album name goes on to the user's album screen, along with the album and the loaded
	 * sticas.
	 */
	private void loadUserSticas(CampaignUser user) {
		final String albumTid = getArguments().getString(KEY_ALBUM_TID);
		final String albumName = getArguments().getString(KEY_ALBUM_NAME);
		// The loader shows over the list while the user's sticas load.
		addLoaderView(null);
		ZensaRenStica.getApiService().getLeaderboardUserSticas(new LeaderboardUserSticas(user.uid, albumTid),
				new RetrofitableCallback<LeaderboardUserSticasResponse>(this) {
			@Override
			public void onSuccess(LeaderboardUserSticasResponse response, Response res) {
				stopLoading();
				pushFragment(AlbumDetailsFragment.newLeaderboardUserAlbum(albumTid, albumName, response));
			}

			@Override
			public boolean onFailure(RetrofitError error) {
				return false;
			}
		});
	}
}
