/*
 * Binds a hunt category holder's main layout and two images, active and inactive, from R.id views
 * in source, and nulls them in reset.
 */
package com.zensaren.stica.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zensaren.stica.R;

public class HuntCategoryAdapter$CategoryHolder$$ViewInjector<T extends HuntCategoryAdapter.CategoryHolder> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, R.id.main_layout, "field 'mMainLayout'");
    // mActiveImage and mInActiveImage come from distinct ids, so the layout must hold both views
    // at once.
    view = finder.findRequiredView(source, R.id.imageActive, "field 'mActiveImage'");
    target.mActiveImage = finder.castView(view, R.id.imageActive, "field 'mActiveImage'");
    view = finder.findRequiredView(source, R.id.imageInActive, "field 'mInActiveImage'");
    target.mInActiveImage = finder.castView(view, R.id.imageInActive, "field 'mInActiveImage'");
  }

  /**
   * Nulls all three fields, the reverse of inject.
   */
  @Override public void reset(T target) {
    target.mMainLayout = null;
    target.mActiveImage = null;
    target.mInActiveImage = null;
  }
}
