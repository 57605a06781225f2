/*
 * Fills the six header view-holder fields with views found inside the given source, throwing with
 * the field name if any is missing; reset sets each back to null. The dialog passes its header
 * layout as the source, so every lookup is confined to that subtree.
 */
package com.zensaren.stica.dialog;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class SticaDetailsFragmentDialog$HeaderViewHolder$$ViewInjector<T extends SticaDetailsFragmentDialog.HeaderViewHolder> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    // mPhotoImage and mTitleText use the same ids as the promo holder's fields. Each holder
    // searches only its own layout, so they resolve to different views.
    target.mPhotoImage = finder.castView(finder.findRequiredView(source, 2131427507, "field 'mPhotoImage'"), 2131427507, "field 'mPhotoImage'");
    target.mTitleText = finder.castView(finder.findRequiredView(source, 2131427506, "field 'mTitleText'"), 2131427506, "field 'mTitleText'");
    target.mDescText = finder.castView(finder.findRequiredView(source, 2131427585, "field 'mDescText'"), 2131427585, "field 'mDescText'");
    target.mNextStepText = finder.castView(finder.findRequiredView(source, 2131427629, "field 'mNextStepText'"), 2131427629, "field 'mNextStepText'");
    target.mCounterText = finder.castView(finder.findRequiredView(source, 2131427601, "field 'mCounterText'"), 2131427601, "field 'mCounterText'");
    target.mFlagLayout = finder.castView(finder.findRequiredView(source, 2131427628, "field 'mFlagLayout'"), 2131427628, "field 'mFlagLayout'");
  }

  @Override public void reset(T target) {
    target.mPhotoImage = null;
    target.mTitleText = null;
    target.mDescText = null;
    target.mNextStepText = null;
    target.mCounterText = null;
    target.mFlagLayout = null;
  }
}
