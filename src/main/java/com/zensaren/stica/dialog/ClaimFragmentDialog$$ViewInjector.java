/*
 * Wires up the claim dialog's title, message and button: inject looks each one up by id in the
 * source, failing with the quoted description if one is absent, then casts and stores it; reset
 * clears all three fields.
 */
package com.zensaren.stica.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

public class ClaimFragmentDialog$$ViewInjector<T extends ClaimFragmentDialog> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427506, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, 2131427506, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, 2131427494, "field 'mMessageTextView'");
    target.mMessageTextView = finder.castView(view, 2131427494, "field 'mMessageTextView'");
    view = finder.findRequiredView(source, 2131427403, "field 'mButton' and method 'onButtonClick'");
    target.mButton = finder.castView(view, 2131427403, "field 'mButton'");
    // Clicks go to onButtonClick through a debouncing listener, so rapid repeated taps are not all
    // delivered.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onButtonClick(v);
        }
      });
  }

  @Override public void reset(T target) {
    target.mTitleTextView = null;
    target.mMessageTextView = null;
    target.mButton = null;
  }
}
