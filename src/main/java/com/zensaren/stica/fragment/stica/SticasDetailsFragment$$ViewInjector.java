/*
 * Binds the fragment's pager field from the source view in inject and sets it back to null in
 * reset. The lookup is required, so a missing pager stops injection.
 */
package com.zensaren.stica.fragment.stica;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class SticasDetailsFragment$$ViewInjector<T extends SticasDetailsFragment> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427534, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, 2131427534, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
  }
}
