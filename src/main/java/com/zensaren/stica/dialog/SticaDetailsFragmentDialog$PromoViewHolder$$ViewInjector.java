/*
 * Fills the promo view holder's five fields from the promo layout it is given, throwing with the
 * field name when a view is missing. reset nulls all of them.
 */
package com.zensaren.stica.dialog;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class SticaDetailsFragmentDialog$PromoViewHolder$$ViewInjector<T extends SticaDetailsFragmentDialog.PromoViewHolder> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    // mMainLayout is the view that later gets the promo click listener, so the whole row acts as
    // the tap target.
    target.mMainLayout = finder.castView(finder.findRequiredView(source, 2131427528, "field 'mMainLayout'"), 2131427528, "field 'mMainLayout'");
    target.mPhotoImage = finder.castView(finder.findRequiredView(source, 2131427507, "field 'mPhotoImage'"), 2131427507, "field 'mPhotoImage'");
    target.mTitleText = finder.castView(finder.findRequiredView(source, 2131427506, "field 'mTitleText'"), 2131427506, "field 'mTitleText'");
    target.mDateText = finder.castView(finder.findRequiredView(source, 2131427602, "field 'mDateText'"), 2131427602, "field 'mDateText'");
    target.mClaimRedeemText = finder.castView(finder.findRequiredView(source, 2131427647, "field 'mClaimRedeemText'"), 2131427647, "field 'mClaimRedeemText'");
  }

  @Override public void reset(T target) {
    target.mMainLayout = null;
    target.mPhotoImage = null;
    target.mTitleText = null;
    target.mDateText = null;
    target.mClaimRedeemText = null;
  }
}
