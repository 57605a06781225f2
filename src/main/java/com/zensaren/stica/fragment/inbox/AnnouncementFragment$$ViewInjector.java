/*
 * Copies the view with the recycler view's resource id from the source into the target's
 * mRecyclerView in inject. Reset sets that field back to null.
 */
package com.zensaren.stica.fragment.inbox;

import android.view.View;

import butterknife.ButterKnife;

public class AnnouncementFragment$$ViewInjector<T extends AnnouncementFragment>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427502, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131427502, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
