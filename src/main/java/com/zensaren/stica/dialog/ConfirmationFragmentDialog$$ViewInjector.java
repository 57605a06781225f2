/*
 * Binds ConfirmationFragmentDialog for ButterKnife. inject assigns the title and message text
 * views and the button. It also gives the button a debounced listener that calls onButtonClicked.
 * reset nulls all three fields.
 */
package com.zensaren.stica.dialog;

import android.view.View;

import butterknife.ButterKnife;

public class ConfirmationFragmentDialog$$ViewInjector<T extends com.zensaren.stica.dialog.ConfirmationFragmentDialog> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427506, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, 2131427506, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, 2131427494, "field 'mMessageTextView'");
    target.mMessageTextView = finder.castView(view, 2131427494, "field 'mMessageTextView'");
    // The same view is both the mButton field and the click source, so one lookup covers both, and
    // the message names both uses.
    view = finder.findRequiredView(source, 2131427403, "field 'mButton' and method 'onButtonClicked'");
    target.mButton = finder.castView(view, 2131427403, "field 'mButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onButtonClicked();
        }
      });
  }

  @Override
  public void reset(T target) {
    target.mTitleTextView = null;
    target.mMessageTextView = null;
    target.mButton = null;
  }
}
