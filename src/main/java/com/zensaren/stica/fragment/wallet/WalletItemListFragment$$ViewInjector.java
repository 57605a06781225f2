/*
 * Binds the fragment's recycler view field from the inflated view on inject and nulls it on reset;
 * the fragment runs inject in onCreateView and reset in onDestroyView, so the field is only valid
 * between those calls.
 */
package com.zensaren.stica.fragment.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.zensaren.stica.view.recyclerview.SuperRecyclerView;

public class WalletItemListFragment$$ViewInjector<T extends WalletItemListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427618, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131427618, "field 'mRecyclerView'");
  }

  /**
   * Dropping the reference lets the destroyed view be collected while the fragment instance lives
   * on.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
