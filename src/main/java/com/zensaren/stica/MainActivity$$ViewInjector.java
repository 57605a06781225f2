/*
 * Fills and clears MainActivity's four view fields; onCreate injects them after setContentView and
 * before setupToolbar and addDrawerListener, which use mToolbar and mDrawerLayout.
 */
package com.zensaren.stica;

import butterknife.ButterKnife;

/**
 * Binds the drawer layout, toolbar, menu badge and floating action menu of MainActivity.
 */
public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mDrawerLayout = finder.castView(finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'"), R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    // Kept as a plain View with no cast, since updateMenuBadge only sets its visibility.
    target.mMenuBadge = finder.findRequiredView(source, R.id.menu_badge, "field 'mMenuBadge'");
    target.mMainNavigation = finder.castView(finder.findRequiredView(source, R.id.main_navigation, "field 'mMainNavigation'"), R.id.main_navigation, "field 'mMainNavigation'");
  }

  /**
   * Runs through ButterKnife.reset in onDestroy; onBackPressed and the event handlers read these
   * fields, so they must not run after this.
   */
  @Override public void reset(T target) {
    target.mDrawerLayout = null;
    target.mToolbar = null;
    target.mMenuBadge = null;
    target.mMainNavigation = null;
  }
}
