/*
 * Finds the header row's text view by id inside the given source view and stores it on the holder;
 * reset drops the reference so the holder no longer keeps the view.
 */
package com.zensaren.stica.fragment.outlets;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class StatesFragment$HeaderViewHolder$$ViewInjector<T extends com.zensaren.stica.fragment.outlets.StatesFragment.HeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    target.mText = finder.castView(finder.findRequiredView(source, 2131427337, "field 'mText'"), 2131427337, "field 'mText'");
  }

  @Override public void reset(T target) {
    target.mText = null;
  }
}
