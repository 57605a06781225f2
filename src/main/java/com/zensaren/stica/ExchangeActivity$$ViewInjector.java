/*
 * Sets and clears ExchangeActivity's mToolbar; the bound T also covers
 * BrowseUserSticasForExchangeActivity, which inherits that field.
 */
package com.zensaren.stica;

import butterknife.ButterKnife;

/**
 * Binds the toolbar of ExchangeActivity.
 */
public class ExchangeActivity$$ViewInjector<T extends ExchangeActivity> implements ButterKnife.Injector<T> {
  /**
   * Must run after setContentView and before setupToolbar(mToolbar), which is the order onCreate
   * uses.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
  }
}
