/*
 * Looks up the required image view in the source by its id, casts it and stores it in the
 * fragment's mImage field; reset clears that field again.
 */
package com.zensaren.stica.fragment.login;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class IntroSlideFragment$$ViewInjector<T extends IntroSlideFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427417, "field 'mImage'");
    target.mImage = finder.castView(view, 2131427417, "field 'mImage'");
  }

  @Override public void reset(T target) {
    target.mImage = null;
  }
}
