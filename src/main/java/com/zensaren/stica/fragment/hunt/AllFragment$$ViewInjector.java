/*
 * Binds five views of an inflated layout to the matching fields of an AllFragment by id, and nulls
 * those fields again. inject has to run after the layout exists. reset drops the references once
 * the view is torn down.
 */
package com.zensaren.stica.fragment.hunt;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zensaren.stica.R;

public class AllFragment$$ViewInjector<T extends AllFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    // Each lookup is required, so an absent id makes the binding fail instead of leaving the field
    // null. castView then converts the found view to the field's declared type. The other four
    // lines follow the same pattern.
    target.mHeaderLayout = finder.castView(finder.findRequiredView(source, R.id.promo_holder_header, "field 'mHeaderLayout'"), R.id.promo_holder_header, "field 'mHeaderLayout'");
    target.mCategoriesRecycler = finder.castView(finder.findRequiredView(source, R.id.category_list, "field 'mCategoriesRecycler'"), R.id.category_list, "field 'mCategoriesRecycler'");
    target.mMerchantsRecycler = finder.castView(finder.findRequiredView(source, R.id.merchant_list, "field 'mMerchantsRecycler'"), R.id.merchant_list, "field 'mMerchantsRecycler'");
    target.mCategoryTitleText = finder.castView(finder.findRequiredView(source, R.id.category_name, "field 'mCategoryTitleText'"), R.id.category_name, "field 'mCategoryTitleText'");
    target.mNoMerchantsText = finder.castView(finder.findRequiredView(source, R.id.no_merchant_text, "field 'mNoMerchantsText'"), R.id.no_merchant_text, "field 'mNoMerchantsText'");
  }

  @Override public void reset(T target) {
    target.mHeaderLayout = null;
    target.mCategoriesRecycler = null;
    target.mMerchantsRecycler = null;
    target.mCategoryTitleText = null;
    target.mNoMerchantsText = null;
  }
}
