/*
 * Binds TutorialFragmentDialog's five view fields to views in its inflated layout by id, routes
 * button clicks to its onButtonClicked method, and clears the bindings again in reset.
 */
package com.zensaren.stica.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zensaren.stica.R;

public class TutorialFragmentDialog$$ViewInjector<T extends com.zensaren.stica.dialog.TutorialFragmentDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when no view has this id, and castView throws when the view is not
    // of the field's type; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, R.id.main_layout, "field 'mMainLayout'");
    view = finder.findRequiredView(source, R.id.circle_image, "field 'mCircleImage'");
    target.mCircleImage = finder.castView(view, R.id.circle_image, "field 'mCircleImage'");
    view = finder.findRequiredView(source, R.id.dialog_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.dialog_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.dialog_pager_indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.dialog_pager_indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.dialog_button, "field 'mButton' and method 'onButtonClicked'");
    target.mButton = finder.castView(view, R.id.dialog_button, "field 'mButton'");
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls onButtonClicked only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onButtonClicked();
        }
      });
  }

  /**
   * Nulls every bound field; the click listener stays attached to the button view.
   */
  @Override public void reset(T target) {
    target.mMainLayout = null;
    target.mCircleImage = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mButton = null;
  }
}
