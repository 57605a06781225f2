/*
 * Binds the five views of a hunt promo row to a HuntPromoViewHolder's fields and clears them
 * again. inject looks up each view in source by its resource id, failing if it is absent, and
 * casts it to the field's type. reset sets every field back to null so the holder holds no views.
 */
package com.zensaren.stica.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class HuntPromoAdapter$HuntPromoViewHolder$$ViewInjector<T extends HuntPromoAdapter.HuntPromoViewHolder> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    // The field description passed to findRequiredView and castView is what ButterKnife puts into
    // its error when the view is missing or has the wrong type.
    view = finder.findRequiredView(source, 2131427528, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, 2131427528, "field 'mMainLayout'");
    view = finder.findRequiredView(source, 2131427507, "field 'mPhotoImage'");
    target.mPhotoImage = finder.castView(view, 2131427507, "field 'mPhotoImage'");
    view = finder.findRequiredView(source, 2131427506, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, 2131427506, "field 'mTitleText'");
    view = finder.findRequiredView(source, 2131427500, "field 'mSubtitleText'");
    target.mSubtitleText = finder.castView(view, 2131427500, "field 'mSubtitleText'");
    view = finder.findRequiredView(source, 2131427639, "field 'mDistanceText'");
    target.mDistanceText = finder.castView(view, 2131427639, "field 'mDistanceText'");
  }

  /**
   * Clears exactly the fields that inject fills, so a field added to one method needs the same
   * change in the other.
   */
  @Override public void reset(T target) {
    target.mMainLayout = null;
    target.mPhotoImage = null;
    target.mTitleText = null;
    target.mSubtitleText = null;
    target.mDistanceText = null;
  }
}
