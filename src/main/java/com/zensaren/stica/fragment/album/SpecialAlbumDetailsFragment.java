/*
 * Shows a special album as three pager tabs, in order info, stica and leaderboard, all built from
 * the Album in the arguments. While its view exists the fragment is subscribed to the event bus. A
 * share event opens a share dialog for the album, and a view-stica event switches to the second
 * tab. onCreate stores the album, and the adapter's page fragments read it back from this
 * fragment.
 */
package com.zensaren.stica.fragment.album;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensaren.stica.R;
import com.zensaren.stica.adapter.ViewPagerPushNavigationAdapter;
import com.zensaren.stica.api.model.Album;
import com.zensaren.stica.dialog.DialogUtils;
import com.zensaren.stica.event.ShareSpecialAlbum;
import com.zensaren.stica.event.ViewSticaAlbumEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.ViewPagerPushNavigationFragment;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;

public class SpecialAlbumDetailsFragment extends ViewPagerPushNavigationFragment {

	/**
	 * Used both to write the album in newInstance and to read it in createDescription and
	 * onCreate.
	 */
	private static String ALBUM_KEY="com.zensaren.stica.fragment.album.SpecialAlbumDetailsFragment.KEY_SPECIAL_ALBUM";

	Album album;

	public static SpecialAlbumDetailsFragment newInstance(Album albumItem){
		SpecialAlbumDetailsFragment fragment=new SpecialAlbumDetailsFragment();
		Bundle args=new Bundle();
		args.putSerializable(ALBUM_KEY, albumItem);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public PushNavigationFragmentDescription createDescription(Context appContext){
		// Reads the album straight from the arguments, so it does not depend on onCreate having
		// set the field.
		Album album=(Album)getArguments().getSerializable(ALBUM_KEY);

		return new PushNavigationFragmentDescription(album.name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		album=(Album)getArguments().getSerializable(ALBUM_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View rootView=super.onCreateView(inflater, container, savedInstanceState);

		// Registering as sticky delivers the most recent sticky event of each subscribed type
		// immediately. The second argument is the subscriber priority. onDestroyView unregisters,
		// so the subscription lasts exactly as long as the view.
		EventBusManager.defaultBus.registerSticky(this, 1);
		return rootView;
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		EventBusManager.defaultBus.unregister(this);
	}

	@Override
	public ViewPagerPushNavigationAdapter createAdapter(){

		Resources resources=getResources();
		// The order here must match the positions in createFragment: info, then stica, then
		// leaderboard.
		final String[] titles={resources.getString(R.string.fragment_album_tab_title_info), resources.getString(R.string.fragment_album_tab_title_stica), resources.getString(R.string.fragment_album_tab_title_leaderboard)};

		return new AlbumPagesAdapter(this, getChildFragmentManager(), titles);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(ShareSpecialAlbum ssa){
		// Shares the album's name, description and cover photo through the activity.
		DialogUtils.showShareDialog(getActivity(), album.name, album.description, album.coverPhoto);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(ViewSticaAlbumEvent vsae){
		// Index 1 is the stica tab, which is the AlbumDetailsFragment page.
		mViewPager.setCurrentItem(1);
	}

	static class AlbumPagesAdapter extends ViewPagerPushNavigationAdapter {

		AlbumPagesAdapter(final SpecialAlbumDetailsFragment fragment, final FragmentManager manager, final String[] titles) {
			super(manager);
			this.fragment = fragment;
			this.titles = titles;
		}

		@Override
		public Fragment createFragment(final int position) {
			PushNavigationFragment pageFragment = null;
			switch(position) {
				case 0: {
					pageFragment = SpecialAlbumInfoFragment.newInstance(this.fragment.album);
					break;
				}
				case 1: {
					pageFragment = AlbumDetailsFragment.newNormalAlbum(this.fragment.album.albumTid, this.fragment.album.name, true);
					break;
				}
				default: {
					pageFragment = AlbumLeaderboardFragment.newInstance(this.fragment.album.albumTid, this.fragment.album.name);
					break;
				}
			}

			return pageFragment;
		}

		@Override
		public int getCount() {
			// Must stay equal to the length of titles, or getPageTitle will index past the array.
			return 3;
		}

		@Override
		public CharSequence getPageTitle(final int position) {
			// The position must be between 0 and 2; the title is upper-cased in the default
			// locale.
			return this.titles[position].toUpperCase();
		}

		final SpecialAlbumDetailsFragment fragment;
		final String[] titles;
	}
}
