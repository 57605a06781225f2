/*
 * Binds SticasFragment's recycler and banner fields by view ID through ButterKnife's Finder,
 * failing if either view is missing. reset clears both fields to null so the fragment drops its
 * view references.
 */
package com.zensaren.stica.fragment.collections;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class SticasFragment$$ViewInjector<T extends SticasFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427493, "field 'mSticaRecycler'");
    target.mSticaRecycler = finder.castView(view, 2131427493, "field 'mSticaRecycler'");
    view = finder.findRequiredView(source, 2131427609, "field 'mBanner'");
    target.mBanner = finder.castView(view, 2131427609, "field 'mBanner'");
  }

  @Override public void reset(T target) {
    target.mSticaRecycler = null;
    target.mBanner = null;
  }
}
