/*
 * Binds the popup's text view: inject looks the view up by id in the source, failing if it is
 * absent, casts it and stores it in mText; reset clears that field.
 */
package com.zensaren.stica.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class BlackPopupFragmentDialog$$ViewInjector<T extends BlackPopupFragmentDialog> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427337, "field 'mText'");
    target.mText = finder.castView(view, 2131427337, "field 'mText'");
  }

  @Override public void reset(T target) {
    target.mText = null;
  }
}
