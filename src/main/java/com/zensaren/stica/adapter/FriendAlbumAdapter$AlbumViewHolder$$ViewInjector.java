/*
 * Fills a friend album cell holder's six views from named R.id views in source (layout, photo,
 * title, users count, progress line and counter); reset nulls them.
 */
package com.zensaren.stica.adapter;

import butterknife.ButterKnife;

import com.zensaren.stica.R;

/**
 * Binds the views of one album cell in a friend's album grid. A missing required view fails
 * inside the finder.
 */
public class FriendAlbumAdapter$AlbumViewHolder$$ViewInjector<T extends FriendAlbumAdapter.AlbumViewHolder> implements ButterKnife.Injector<T> {
  /**
   * These are the same six field names as AlbumAdapter's album holder, but they are looked up by
   * R.id names instead of numbers. The holder's fields must not be private, because this class in
   * the same package writes them directly.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mMainLayout = finder.castView(finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'"), R.id.main_layout, "field 'mMainLayout'");
    target.mPhotoImage = finder.castView(finder.findRequiredView(source, R.id.image, "field 'mPhotoImage'"), R.id.image, "field 'mPhotoImage'");
    target.mTitleText = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitleText'"), R.id.title, "field 'mTitleText'");
    target.mUsersCount = finder.castView(finder.findRequiredView(source, R.id.users_count, "field 'mUsersCount'"), R.id.users_count, "field 'mUsersCount'");
    target.mProgressLineView = finder.castView(finder.findRequiredView(source, R.id.progress_line, "field 'mProgressLineView'"), R.id.progress_line, "field 'mProgressLineView'");
    target.mCounterText = finder.castView(finder.findRequiredView(source, R.id.counter, "field 'mCounterText'"), R.id.counter, "field 'mCounterText'");
  }

  /**
   * After reset the holder refers to no view, and reading any of these fields yields null.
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
