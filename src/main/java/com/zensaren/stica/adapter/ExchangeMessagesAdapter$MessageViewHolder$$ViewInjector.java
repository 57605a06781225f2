/*
 * Connects a message row holder to its layout: inject looks up the frame and text views by id in
 * the source and casts them into the holder's two fields, and reset nulls both fields.
 */
package com.zensaren.stica.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class ExchangeMessagesAdapter$MessageViewHolder$$ViewInjector<T extends com.zensaren.stica.adapter.ExchangeMessagesAdapter.MessageViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427636, "field 'mLayout'");
    target.mLayout = finder.castView(view, 2131427636, "field 'mLayout'");
    view = finder.findRequiredView(source, 2131427337, "field 'mText'");
    target.mText = finder.castView(view, 2131427337, "field 'mText'");
  }

  @Override public void reset(T target) {
    target.mLayout = null;
    target.mText = null;
  }
}
