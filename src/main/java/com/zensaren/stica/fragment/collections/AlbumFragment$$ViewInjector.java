/*
 * Binds the single recycler view field of an AlbumFragment and clears it on reset. The lookup is
 * required, so inject fails if the layout lacks that view.
 */
package com.zensaren.stica.fragment.collections;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class AlbumFragment$$ViewInjector<T extends com.zensaren.stica.fragment.collections.AlbumFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427491, "field 'mAlbumRecyclerView'");
    target.mAlbumRecyclerView = finder.castView(view, 2131427491, "field 'mAlbumRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mAlbumRecyclerView = null;
  }
}
