/*
 * Fills the five header views of PickUserFragment.HeaderViewHolder (layout, image, title,
 * description and user count) by view ID from the given source through ButterKnife's Finder. Each
 * lookup is required, so a header missing any of these views fails at injection. reset nulls all
 * five fields. The holder's constructor relies on mUserCountText being set here before it applies
 * the typeface.
 */
package com.zensaren.stica.fragment.exchange;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class PickUserFragment$HeaderViewHolder$$ViewInjector<T extends PickUserFragment.HeaderViewHolder> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427497, "field 'mLayout'");
    target.mLayout = finder.castView(view, 2131427497, "field 'mLayout'");
    view = finder.findRequiredView(source, 2131427507, "field 'mPhotoImage'");
    target.mPhotoImage = finder.castView(view, 2131427507, "field 'mPhotoImage'");
    view = finder.findRequiredView(source, 2131427506, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, 2131427506, "field 'mTitleText'");
    view = finder.findRequiredView(source, 2131427585, "field 'mDescText'");
    target.mDescText = finder.castView(view, 2131427585, "field 'mDescText'");
    view = finder.findRequiredView(source, 2131427586, "field 'mUserCountText'");
    target.mUserCountText = finder.castView(view, 2131427586, "field 'mUserCountText'");
  }

  @Override public void reset(T target) {
    target.mLayout = null;
    target.mPhotoImage = null;
    target.mTitleText = null;
    target.mDescText = null;
    target.mUserCountText = null;
  }
}
