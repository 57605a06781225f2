/*
 * Butter Knife view binding for the leaderboard fragment: inject finds the required recycler in
 * the inflated view and stores it in the target's field, and reset clears that field.
 */
package com.zensaren.stica.fragment.album;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zensaren.stica.R;

public class AlbumLeaderboardFragment$$ViewInjector<T extends AlbumLeaderboardFragment> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.album_leaderboard_recycler, "field 'mUsersRecycler'");
    target.mUsersRecycler = finder.castView(view, R.id.album_leaderboard_recycler, "field 'mUsersRecycler'");
  }

  /**
   * The fragment's onDestroyView calls this through ButterKnife.reset, so the old view is no
   * longer held.
   */
  @Override public void reset(T target) {
    target.mUsersRecycler = null;
  }
}
