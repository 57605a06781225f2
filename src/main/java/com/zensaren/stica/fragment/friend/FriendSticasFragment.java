/*
 * Loads one user's sticas in one album and shows them in a three-column grid. newInstance stores
 * the friend flag, the album and the user in the arguments. onCreateView binds the grid and builds
 * an adapter whose mode is chosen by the friend flag. setupView shows the loader and requests the
 * sticas by user uid and album tid, and fills the adapter on success. Tapping a stica the user
 * owns more than once pushes the exchange variant of AlbumFragment, carrying that user's uid and
 * name. onDestroyView clears the bound grid.
 */
package com.zensaren.stica.fragment.friend;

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
import com.zensaren.stica.api.request.model.FriendSticas;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.collections.AlbumFragment;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.mode.AlbumMode;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One user's sticas in one album, in a three-column grid. A stica the user has more than one of
 * can be asked for in an exchange: picking it opens the current user's albums to choose what to
 * give.
 */
public class FriendSticasFragment extends PushNavigationFragment {

    /**
     * Argument keys, prefixed with the class name so they stay distinct within the bundle.
     */
    private static final String KEY_IS_FRIEND = "com.zensaren.stica.fragment.friend.FriendSticasFragment.KEY_IS_FRIEND";
    private static final String KEY_ALBUM_TID = "com.zensaren.stica.fragment.friend.FriendSticasFragment.KEY_ALBUM_TID";
    private static final String KEY_ALBUM_NAME = "com.zensaren.stica.fragment.friend.FriendSticasFragment.KEY_ALBUM_NAME";
    private static final String KEY_USER_UID = "com.zensaren.stica.fragment.friend.FriendSticasFragment.KEY_USER_UID";
    private static final String KEY_USER_NAME = "com.zensaren.stica.fragment.friend.FriendSticasFragment.KEY_USER_NAME";

    /**
     * Bound by the generated injector in onCreateView and set back to null in onDestroyView.
     */
    @InjectView(R.id.friend_sticas_recycler)
    RecyclerView mSticaRecycler;

    /**
     * Created with an empty list in onCreateView; setStickas puts the server's sticas into it when
     * the request returns.
     */
    SticaAdapter adapter;

    public static FriendSticasFragment newInstance(boolean isFriend, String albumTid, String albumName, String userUid, String userName) {
        FriendSticasFragment fragment = new FriendSticasFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_FRIEND, isFriend);
        args.putString(KEY_ALBUM_TID, albumTid);
        args.putString(KEY_ALBUM_NAME, albumName);
        args.putString(KEY_USER_UID, userUid);
        args.putString(KEY_USER_NAME, userName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public PushNavigationFragmentDescription createDescription(Context context) {
        // The album name given to newInstance is the screen title.
        return new PushNavigationFragmentDescription(getArguments().getString(KEY_ALBUM_NAME));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_sticas, container, false);
        ButterKnife.inject(this, view);

        // Read into finals so the anonymous click listener below can capture them.
        final String userUid = getArguments().getString(KEY_USER_UID);
        final String userName = getArguments().getString(KEY_USER_NAME);
        // Both modes draw the same: the user's duplicates get an active exchange badge.
        AlbumMode mode = getArguments().getBoolean(KEY_IS_FRIEND) ? AlbumMode.FRIEND_ALBUM : AlbumMode.LEADERBOARD_USER_ALBUM;
        adapter = new SticaAdapter(getActivity(), new ArrayList<Stica>(), mode);
        adapter.setOnStickaClickListener(new SticaAdapter.OnSticaClickListener() {
            @Override
            public void onStickaClick(int index, Stica stica) {
                // Only a duplicate can be given away, as the active badge shows.
                if (stica.ownedCount > 1) {
                    // Example: a stica with ownedCount 2 opens the exchange for this user, and one
                    // with ownedCount 1 or 0 does nothing.
                    pushFragment(AlbumFragment.newFriendExchangeInstance(userUid, userName, stica));
                }
            }
        });
        // No span lookup is set, so every stica takes one of the three columns.
        mSticaRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mSticaRecycler.setAdapter(adapter);

        return view;
    }

    @Override
    public void setupView(View view) {
        addLoaderView(view);

        // The user uid and album tid given to newInstance select the sticas.
        FriendSticas request = new FriendSticas(getArguments().getString(KEY_USER_UID), getArguments().getString(KEY_ALBUM_TID));
        ZensaRenStica.getApiService().getFriendSticas(request, new RetrofitableCallback<ArrayList<Stica>>(this) {
            @Override
            public void onSuccess(ArrayList<Stica> sticas, Response response) {
                // Replaces the grid's contents, then removes the loader added in setupView.
                adapter.setStickas(sticas);
                stopLoading();
            }

            @Override
            public boolean onFailure(RetrofitError error) {
                // Not handled here, so the connection error dialog is shown.
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mSticaRecycler through the injector's reset, so the destroyed view is not kept.
        ButterKnife.reset(this);
    }
}
