/*
 * Binds the five views of a leaderboard row to a UserViewHolder's fields and clears them again.
 * inject looks up each view in source by its resource id, failing if it is absent, and casts it to
 * the field's type. reset sets every field back to null.
 */
package com.zensaren.stica.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class LeaderboardAdapter$UserViewHolder$$ViewInjector<T extends LeaderboardAdapter.UserViewHolder> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    // The field description is what ButterKnife reports when the view is missing or cannot be cast
    // to the field's type.
    view = finder.findRequiredView(source, 2131427528, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, 2131427528, "field 'mMainLayout'");
    view = finder.findRequiredView(source, 2131427507, "field 'mPhotoImage'");
    target.mPhotoImage = finder.castView(view, 2131427507, "field 'mPhotoImage'");
    view = finder.findRequiredView(source, 2131427506, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, 2131427506, "field 'mTitleText'");
    view = finder.findRequiredView(source, 2131427500, "field 'mSubtitleText'");
    target.mSubtitleText = finder.castView(view, 2131427500, "field 'mSubtitleText'");
    view = finder.findRequiredView(source, 2131427654, "field 'mCampaignProgressText'");
    target.mCampaignProgressText = finder.castView(view, 2131427654, "field 'mCampaignProgressText'");
  }

  /**
   * Clears exactly the fields that inject fills, so both methods must change together.
   */
  @Override public void reset(T target) {
    target.mMainLayout = null;
    target.mPhotoImage = null;
    target.mTitleText = null;
    target.mSubtitleText = null;
    target.mCampaignProgressText = null;
  }
}
