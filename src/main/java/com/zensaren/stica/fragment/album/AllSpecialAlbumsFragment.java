/*
 * Fetches every special album from the server and shows them in a three-column grid, using only
 * the second section of AlbumAdapter. onCreateView binds the recycler and builds the grid layout
 * and the adapter. setupView shows the loader and starts the request. A successful reply fills the
 * adapter and removes the loader. A tap on a special album pushes its special details screen. A
 * failure is left to RetrofitableCallback by returning false.
 */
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
import com.zensaren.stica.adapter.AlbumAdapter;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.Album;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.utils.DebugLog;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.mode.AlbumMode;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Every special album, joined or not, in a three-column grid under the special albums header. A
 * tap opens the album's special screen.
 */
public class AllSpecialAlbumsFragment extends PushNavigationFragment {
	static final String TAG = AllSpecialAlbumsFragment.class.getSimpleName();

	@InjectView(R.id.all_special_albums_recycler)
	RecyclerView mAlbumRecyclerView;
	/**
	 * Assigned in setupAdapter; the span lookup reads this field when it is called, not when it is
	 * set.
	 */
	AlbumAdapter adapter;

	public static AllSpecialAlbumsFragment newInstance() {
		AllSpecialAlbumsFragment fragment = new AllSpecialAlbumsFragment();
		// An empty bundle, so getArguments is not null for this fragment.
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public PushNavigationFragmentDescription createDescription(Context context) {
		return new PushNavigationFragmentDescription(context.getString(R.string.album_header_special));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_all_special_albums, container, false);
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
		loadAlbums();
	}

	private void setupAdapter() {
		// Three columns; an album cell spans one and a header spans all three.
		final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
		mAlbumRecyclerView.setLayoutManager(layoutManager);
		// The lookup refers to adapter, which is assigned only further down. It is consulted
		// during layout, and layout needs the adapter set at the end of this method.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// The header fills the whole row, as in the albums screen.
				return adapter.isHeaderPosition(position) ? 3 : 1;
			}
		});

		// Only the second (special) section is used; this screen is already what its browse
		// button opens.
		adapter = new AlbumAdapter(getActivity(), new ArrayList<Album>(), new ArrayList<Album>(), AlbumMode.NORMAL);
		adapter.setSecondBrowseVisible(false);
		adapter.setOnAlbumClickListener(new AlbumAdapter.OnAlbumClickListener() {
			// First-section taps do nothing; loadAlbums always gives that section an empty list.
			@Override
			public void onFirstAlbumClick(int position, Album album) {
			}

			@Override
			public void onSecondAlbumClick(int position, Album album) {
				DebugLog.logDebug(TAG, "on special album clicked, position: " + position);
				pushFragment(SpecialAlbumDetailsFragment.newInstance(album));
			}
		});
		mAlbumRecyclerView.setAdapter(adapter);
	}

	private void loadAlbums() {
		ZensaRenStica.getApiService().getSticaAllSpecialAlbums(new RetrofitableCallback<ArrayList<Album>>(this) {
			@Override
			public void onSuccess(ArrayList<Album> albums, Response response) {
				DebugLog.logDebug(TAG, "all special albums onSuccess");
				// The whole content is replaced, not appended. The first section gets a new empty
				// list and the second gets the server's albums.
				adapter.setAlbums(new ArrayList<Album>(), albums);
				stopLoading();
			}

			@Override
			public boolean onFailure(RetrofitError error) {
				// False hands the error to RetrofitableCallback's own handling.
				return false;
			}
		});
	}
}
