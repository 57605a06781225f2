/*
 * Binds an album header holder's title, line, browse button and message views, looking each one up
 * by numeric id in source, and nulls them in reset.
 */
package com.zensaren.stica.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class AlbumAdapter$AlbumHeaderViewHolder$$ViewInjector<T extends AlbumAdapter.AlbumHeaderViewHolder> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427506, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, 2131427506, "field 'mTitleText'");
    // mHorizontalLine is stored as a plain View with no cast, so any view type under this id fits.
    view = finder.findRequiredView(source, 2131427630, "field 'mHorizontalLine'");
    target.mHorizontalLine = view;
    view = finder.findRequiredView(source, 2131427631, "field 'mBrowseButton'");
    target.mBrowseButton = finder.castView(view, 2131427631, "field 'mBrowseButton'");
    view = finder.findRequiredView(source, 2131427494, "field 'mMessageText'");
    target.mMessageText = finder.castView(view, 2131427494, "field 'mMessageText'");
  }

  /**
   * Nulls all four fields, so the holder no longer refers to the views.
   */
  @Override public void reset(T target) {
    target.mTitleText = null;
    target.mHorizontalLine = null;
    target.mBrowseButton = null;
    target.mMessageText = null;
  }
}
