/*
 * Wires the four view fields of an exchange request row holder to its views. inject looks up each
 * required view by id in the source and casts it into its field, in the order layout, photo,
 * title, subtitle; reset sets all four fields to null so the holder drops its references to the
 * row views.
 */
package com.zensaren.stica.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class ExchangeRequestsAdapter$ExchangeRequestViewHolder$$ViewInjector<T extends com.zensaren.stica.adapter.ExchangeRequestsAdapter.ExchangeRequestViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427528, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, 2131427528, "field 'mMainLayout'");
    view = finder.findRequiredView(source, 2131427507, "field 'mPhotoImage'");
    target.mPhotoImage = finder.castView(view, 2131427507, "field 'mPhotoImage'");
    view = finder.findRequiredView(source, 2131427506, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, 2131427506, "field 'mTitleText'");
    view = finder.findRequiredView(source, 2131427500, "field 'mSubtitleText'");
    target.mSubtitleText = finder.castView(view, 2131427500, "field 'mSubtitleText'");
  }

  @Override public void reset(T target) {
    target.mMainLayout = null;
    target.mPhotoImage = null;
    target.mTitleText = null;
    target.mSubtitleText = null;
  }
}
