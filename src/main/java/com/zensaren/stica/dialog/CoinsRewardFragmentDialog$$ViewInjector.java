/*
 * Binds the views of a CoinsRewardFragmentDialog for ButterKnife. inject looks up each required
 * view in the source and casts it into the matching field of the target. It also attaches a
 * debounced click listener that calls onButtonClick. reset sets those fields back to null.
 */
package com.zensaren.stica.dialog;

import android.view.View;

import butterknife.ButterKnife;

public class CoinsRewardFragmentDialog$$ViewInjector<T extends com.zensaren.stica.dialog.CoinsRewardFragmentDialog> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with the quoted field name in its message, when the view is absent
    // instead of returning null. castView casts the view to the type the field declares.
    view = finder.findRequiredView(source, 2131427508, "field 'mMcoinsLayout'");
    target.mMcoinsLayout = finder.castView(view, 2131427508, "field 'mMcoinsLayout'");
    view = finder.findRequiredView(source, 2131427506, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, 2131427506, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, 2131427494, "field 'mMessageTextView'");
    target.mMessageTextView = finder.castView(view, 2131427494, "field 'mMessageTextView'");
    view = finder.findRequiredView(source, 2131427509, "field 'mMcoinsTextView'");
    target.mMcoinsTextView = finder.castView(view, 2131427509, "field 'mMcoinsTextView'");
    view = finder.findRequiredView(source, 2131427507, "field 'mAnimationImage'");
    target.mAnimationImage = finder.castView(view, 2131427507, "field 'mAnimationImage'");
    // This view gets only a listener and is kept in no field, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, 2131427403, "method 'onButtonClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onButtonClick(v);
        }
      });
  }

  @Override
  public void reset(T target) {
    target.mMcoinsLayout = null;
    target.mTitleTextView = null;
    target.mMessageTextView = null;
    target.mMcoinsTextView = null;
    target.mAnimationImage = null;
  }
}
