/*
 * Butter Knife view binding for the all special albums fragment: inject finds the required grid
 * recycler and casts it into the target's field, and reset clears the field.
 */
package com.zensaren.stica.fragment.album;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zensaren.stica.R;

public class AllSpecialAlbumsFragment$$ViewInjector<T extends AllSpecialAlbumsFragment> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_special_albums_recycler, "field 'mAlbumRecyclerView'");
    target.mAlbumRecyclerView = finder.castView(view, R.id.all_special_albums_recycler, "field 'mAlbumRecyclerView'");
  }

  /**
   * The fragment's onDestroyView calls this through ButterKnife.reset.
   */
  @Override public void reset(T target) {
    target.mAlbumRecyclerView = null;
  }
}
