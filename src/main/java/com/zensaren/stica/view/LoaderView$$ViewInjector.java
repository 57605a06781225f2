/*
 * Binds LoaderView's three view fields through ButterKnife's Finder, casting the layout and the
 * image to their field types; reset clears them.
 */
package com.zensaren.stica.view;

import butterknife.ButterKnife;

public class LoaderView$$ViewInjector<T extends LoaderView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mMainLayout = finder.castView(finder.findRequiredView(source, 0x7f0b00c8, "field 'mMainLayout'"), 0x7f0b00c8, "field 'mMainLayout'");
    target.mLoader = finder.castView(finder.findRequiredView(source, 0x7f0b0082, "field 'mLoader'"), 0x7f0b0082, "field 'mLoader'");
    // The white background is kept as a plain View, so no cast is needed.
    target.mWhiteBackground = finder.findRequiredView(source, 0x7f0b00e9, "field 'mWhiteBackground'");
  }

  @Override public void reset(T target) {
    target.mMainLayout = null;
    target.mLoader = null;
    target.mWhiteBackground = null;
  }
}
