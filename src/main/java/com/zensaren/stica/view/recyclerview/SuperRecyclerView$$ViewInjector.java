/*
 * Fills SuperRecyclerView's refresh layout, list and more-progress fields from the views with
 * those ids under source, and sets them back to null in reset.
 */
package com.zensaren.stica.view.recyclerview;

import butterknife.ButterKnife;

import com.zensaren.stica.R;

/**
 * Binds the views of SuperRecyclerView's own layout.
 */
public class SuperRecyclerView$$ViewInjector<T extends SuperRecyclerView> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when the id is absent, and the quoted field text names the field in
   * that failure; castView then casts to the field's type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.super_recycler_refresh, "field 'mRefreshLayout'"), R.id.super_recycler_refresh, "field 'mRefreshLayout'");
    target.mRecycler = finder.castView(finder.findRequiredView(source, R.id.super_recycler_list, "field 'mRecycler'"), R.id.super_recycler_list, "field 'mRecycler'");
    target.mMoreProgress = finder.findRequiredView(source, R.id.super_recycler_more_progress, "field 'mMoreProgress'");
  }

  @Override public void reset(T target) {
    target.mRefreshLayout = null;
    target.mRecycler = null;
    target.mMoreProgress = null;
  }
}
