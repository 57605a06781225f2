package com.zensaren.stica.fragment.friend;

import butterknife.ButterKnife;

import com.zensaren.stica.R;

/**
 * Binds the sticker grid of FriendSticasFragment. A missing required view fails inside the finder.
 */
public class FriendSticasFragment$$ViewInjector<T extends FriendSticasFragment> implements ButterKnife.Injector<T> {
  /**
   * castView gives the required view the field's RecyclerView type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mSticaRecycler = finder.castView(finder.findRequiredView(source, R.id.friend_sticas_recycler, "field 'mSticaRecycler'"), R.id.friend_sticas_recycler, "field 'mSticaRecycler'");
  }

  /**
   * Called from onDestroyView, so the fragment stops holding the old grid.
   */
  @Override public void reset(T target) {
    target.mSticaRecycler = null;
  }
}
