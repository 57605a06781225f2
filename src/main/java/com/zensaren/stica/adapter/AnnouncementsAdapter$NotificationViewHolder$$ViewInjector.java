/*
 * Fills a notification row holder's three view fields from its item view and empties them again.
 * inject finds each required view by id in the source, passing a label that names the target
 * field, then casts it into that field; reset nulls all three fields so the holder no longer
 * references the views.
 */
package com.zensaren.stica.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class AnnouncementsAdapter$NotificationViewHolder$$ViewInjector<T extends com.zensaren.stica.adapter.AnnouncementsAdapter.NotificationViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427528, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, 2131427528, "field 'mMainLayout'");
    view = finder.findRequiredView(source, 2131427632, "field 'mDetailsText'");
    target.mDetailsText = finder.castView(view, 2131427632, "field 'mDetailsText'");
    view = finder.findRequiredView(source, 2131427602, "field 'mDateText'");
    target.mDateText = finder.castView(view, 2131427602, "field 'mDateText'");
  }

  @Override public void reset(T target) {
    target.mMainLayout = null;
    target.mDetailsText = null;
    target.mDateText = null;
  }
}
