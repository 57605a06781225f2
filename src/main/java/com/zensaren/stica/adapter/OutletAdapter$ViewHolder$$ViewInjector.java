/*
 * Binds the four text views of an outlet row to an OutletAdapter.ViewHolder's fields and clears
 * them again. inject finds each view in source by resource id, failing if it is absent, and casts
 * it to the field's type. reset nulls every field.
 */
package com.zensaren.stica.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class OutletAdapter$ViewHolder$$ViewInjector<T extends OutletAdapter.ViewHolder> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    // The description string names the field in ButterKnife's error when the lookup or the cast
    // fails.
    view = finder.findRequiredView(source, 2131427570, "field 'mNameText'");
    target.mNameText = finder.castView(view, 2131427570, "field 'mNameText'");
    view = finder.findRequiredView(source, 2131427644, "field 'mAddressText'");
    target.mAddressText = finder.castView(view, 2131427644, "field 'mAddressText'");
    view = finder.findRequiredView(source, 2131427645, "field 'mTitleBusinessHoursText'");
    target.mTitleBusinessHoursText = finder.castView(view, 2131427645, "field 'mTitleBusinessHoursText'");
    view = finder.findRequiredView(source, 2131427646, "field 'mBusinessHoursText'");
    target.mBusinessHoursText = finder.castView(view, 2131427646, "field 'mBusinessHoursText'");
  }

  /**
   * Clears the same four fields that inject sets.
   */
  @Override public void reset(T target) {
    target.mNameText = null;
    target.mAddressText = null;
    target.mTitleBusinessHoursText = null;
    target.mBusinessHoursText = null;
  }
}
