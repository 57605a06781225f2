/*
 * Binds PickUserFragment's users recycler by view ID through ButterKnife's Finder, failing if the
 * view is missing. reset sets the field back to null, which PickUserFragment triggers in
 * onDestroyView.
 */
package com.zensaren.stica.fragment.exchange;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class PickUserFragment$$ViewInjector<T extends PickUserFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427587, "field 'mUsersRecycler'");
    target.mUsersRecycler = finder.castView(view, 2131427587, "field 'mUsersRecycler'");
  }

  @Override public void reset(T target) {
    target.mUsersRecycler = null;
  }
}
