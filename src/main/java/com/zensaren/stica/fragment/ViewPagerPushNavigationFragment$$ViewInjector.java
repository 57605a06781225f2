/*
 * Binds the two views the fragment needs once its layout is inflated: inject finds each id in the
 * source and casts it to the field's type, and reset sets both fields back to null.
 */
package com.zensaren.stica.fragment;

import butterknife.ButterKnife;

import com.zensaren.stica.R;

/**
 * Binds the pager and the tab strip of ViewPagerPushNavigationFragment; its subclasses use it too.
 */
public class ViewPagerPushNavigationFragment$$ViewInjector<T extends ViewPagerPushNavigationFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if the inflated layout lacks this id, so every layout used by the
    // fragment or its subclasses must contain view_pager and sliding_tabs.
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
    target.mSlidingTabLayout = finder.castView(finder.findRequiredView(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'"), R.id.sliding_tabs, "field 'mSlidingTabLayout'");
  }

  /**
   * Reached through ButterKnife.reset in the fragment's onDestroyView, so the fragment keeps no
   * destroyed views.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mSlidingTabLayout = null;
  }
}
