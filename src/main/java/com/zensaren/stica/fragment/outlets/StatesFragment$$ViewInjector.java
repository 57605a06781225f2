/*
 * Binds the fragment's list view by resource id through ButterKnife's finder, which fails if the
 * view is absent, and clears that reference again on reset.
 */
package com.zensaren.stica.fragment.outlets;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class StatesFragment$$ViewInjector<T extends com.zensaren.stica.fragment.outlets.StatesFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    target.mList = finder.castView(finder.findRequiredView(source, 2131427582, "field 'mList'"), 2131427582, "field 'mList'");
  }

  @Override public void reset(T target) {
    target.mList = null;
  }
}
