/*
 * Binds the spin dialog's views and clicks for ButterKnife. inject finds the cost text view and
 * two click targets inside the given source, and sends their clicks through debouncing listeners
 * to the dialog's spin and cancel handlers. reset clears the one field that holds a view.
 */
package com.zensaren.stica.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

public class SpinDescriptionFragmentDialog$$ViewInjector<T extends SpinDescriptionFragmentDialog> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    // findRequiredView throws when the view is absent, naming the field in the message, and
    // castView casts the view to the field's type.
    target.mSpinCostText = finder.castView(finder.findRequiredView(source, 2131427520, "field 'mSpinCostText'"), 2131427520, "field 'mSpinCostText'");
    View view;
    // Views that are wired only to methods are not stored on the target, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, 2131427521, "method 'onButtonSpinClicked'");
    view.setOnClickListener(
      new SpinClickListener(this, target));
    view = finder.findRequiredView(source, 2131427516, "method 'onButtonCancelClicked'");
    view.setOnClickListener(
      new CancelClickListener(this, target));
  }

  @Override public void reset(T target) {
    target.mSpinCostText = null;
  }

  /**
   * Keeps the target so the click can reach the dialog's package-private handler.
   * DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
   */
  static class SpinClickListener extends DebouncingOnClickListener {
    final SpinDescriptionFragmentDialog$$ViewInjector injector;
    final SpinDescriptionFragmentDialog target;

    SpinClickListener(SpinDescriptionFragmentDialog$$ViewInjector injector, SpinDescriptionFragmentDialog target) {
      this.injector = injector;
      this.target = target;
    }

    @Override
    public void doClick(View view) {
      target.onButtonSpinClicked();
    }
  }

  static class CancelClickListener extends DebouncingOnClickListener {
    final SpinDescriptionFragmentDialog$$ViewInjector injector;
    final SpinDescriptionFragmentDialog target;

    CancelClickListener(SpinDescriptionFragmentDialog$$ViewInjector injector, SpinDescriptionFragmentDialog target) {
      this.injector = injector;
      this.target = target;
    }

    @Override
    public void doClick(View view) {
      target.onButtonCancelClicked();
    }
  }
}
