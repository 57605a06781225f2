/*
 * Binds ConfirmRedeemFragmentDialog for ButterKnife. inject fills its title, balance and message
 * fields from required views. It wires two debounced click listeners, one to
 * onButtonConfirmClicked and one to onButtonCancelClicked. reset nulls the three fields.
 */
package com.zensaren.stica.dialog;

import android.view.View;

import butterknife.ButterKnife;

public class ConfirmRedeemFragmentDialog$$ViewInjector<T extends com.zensaren.stica.dialog.ConfirmRedeemFragmentDialog> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view makes findRequiredView fail with the quoted field name, rather than leaving
    // the field null.
    view = finder.findRequiredView(source, 2131427506, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, 2131427506, "field 'mTitleText'");
    view = finder.findRequiredView(source, 2131427514, "field 'mBalanceText'");
    target.mBalanceText = finder.castView(view, 2131427514, "field 'mBalanceText'");
    view = finder.findRequiredView(source, 2131427494, "field 'mMessageText'");
    target.mMessageText = finder.castView(view, 2131427494, "field 'mMessageText'");
    // The confirm and cancel buttons get listeners only and are kept in no field, so reset does
    // not touch them.
    view = finder.findRequiredView(source, 2131427515, "method 'onButtonConfirmClicked'");
    // Debouncing drops a second tap that comes before the first has been handled, so a quick
    // double tap does not confirm twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onButtonConfirmClicked();
        }
      });
    view = finder.findRequiredView(source, 2131427516, "method 'onButtonCancelClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onButtonCancelClicked();
        }
      });
  }

  @Override
  public void reset(T target) {
    target.mTitleText = null;
    target.mBalanceText = null;
    target.mMessageText = null;
  }
}
