/*
 * Fills a friend row holder's photo, title and subtitle from R.id.image, R.id.title and
 * R.id.subtitle, and nulls them in reset.
 */
package com.zensaren.stica.adapter;

import butterknife.ButterKnife;

import com.zensaren.stica.R;

/**
 * Binds the photo, name and counts of one friend row. A missing required view fails inside the
 * finder.
 */
public class FacebookFriendsAdapter$UserViewHolder$$ViewInjector<T extends FacebookFriendsAdapter.UserViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup runs in order, so if the subtitle is missing, the photo and title fields are
   * already set when it throws.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mPhotoImage = finder.castView(finder.findRequiredView(source, R.id.image, "field 'mPhotoImage'"), R.id.image, "field 'mPhotoImage'");
    target.mTitleText = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitleText'"), R.id.title, "field 'mTitleText'");
    target.mSubtitleText = finder.castView(finder.findRequiredView(source, R.id.subtitle, "field 'mSubtitleText'"), R.id.subtitle, "field 'mSubtitleText'");
  }

  @Override public void reset(T target) {
    target.mPhotoImage = null;
    target.mTitleText = null;
    target.mSubtitleText = null;
  }
}
