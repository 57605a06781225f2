/*
 * Binds the two views of an inbox header holder by id and clears them again: inject looks up each
 * required view in the source and casts it into the holder's field, and reset sets both fields
 * back to null.
 */
package com.zensaren.stica.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class AnnouncementsAdapter$InboxHeaderHolder$$ViewInjector<T extends com.zensaren.stica.adapter.AnnouncementsAdapter.InboxHeaderHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427640, "field 'mHeaderIcon'");
    target.mHeaderIcon = finder.castView(view, 2131427640, "field 'mHeaderIcon'");
    view = finder.findRequiredView(source, 2131427641, "field 'mNoItemsText'");
    target.mNoItemsText = finder.castView(view, 2131427641, "field 'mNoItemsText'");
  }

  @Override public void reset(T target) {
    target.mHeaderIcon = null;
    target.mNoItemsText = null;
  }
}
