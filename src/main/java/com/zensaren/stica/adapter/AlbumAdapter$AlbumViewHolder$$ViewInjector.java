/*
 * Fills an album cell holder's six views (layout, photo, title, users count, progress line and
 * counter) from numeric ids in source; reset nulls them.
 */
package com.zensaren.stica.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class AlbumAdapter$AlbumViewHolder$$ViewInjector<T extends AlbumAdapter.AlbumViewHolder> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    // One local view is reused, and each field is looked up and then cast to its type in order, so
    // a failure partway leaves the earlier fields set.
    View view;
    view = finder.findRequiredView(source, 2131427528, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, 2131427528, "field 'mMainLayout'");
    view = finder.findRequiredView(source, 2131427507, "field 'mPhotoImage'");
    target.mPhotoImage = finder.castView(view, 2131427507, "field 'mPhotoImage'");
    // Same id as the header holder's mTitleText.
    view = finder.findRequiredView(source, 2131427506, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, 2131427506, "field 'mTitleText'");
    view = finder.findRequiredView(source, 2131427586, "field 'mUsersCount'");
    target.mUsersCount = finder.castView(view, 2131427586, "field 'mUsersCount'");
    view = finder.findRequiredView(source, 2131427600, "field 'mProgressLineView'");
    target.mProgressLineView = finder.castView(view, 2131427600, "field 'mProgressLineView'");
    view = finder.findRequiredView(source, 2131427601, "field 'mCounterText'");
    target.mCounterText = finder.castView(view, 2131427601, "field 'mCounterText'");
  }

  /**
   * Clears all six fields so the holder keeps no views.
   */
  @Override public void reset(T target) {
    target.mMainLayout = null;
    target.mPhotoImage = null;
    target.mTitleText = null;
    target.mUsersCount = null;
    target.mProgressLineView = null;
    target.mCounterText = null;
  }
}
