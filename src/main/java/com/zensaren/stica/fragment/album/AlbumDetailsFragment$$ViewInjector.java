/*
 * Binds AlbumDetailsFragment's grid: inject finds album_details_recycler in the source and casts
 * it into mSticaRecycler, failing when that id is absent; reset clears the field.
 */
package com.zensaren.stica.fragment.album;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zensaren.stica.R;

public class AlbumDetailsFragment$$ViewInjector<T extends AlbumDetailsFragment> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.album_details_recycler, "field 'mSticaRecycler'");
    target.mSticaRecycler = finder.castView(view, R.id.album_details_recycler, "field 'mSticaRecycler'");
  }

  @Override public void reset(T target) {
    target.mSticaRecycler = null;
  }
}
