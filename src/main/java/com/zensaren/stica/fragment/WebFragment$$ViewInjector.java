/*
 * Finds the webview id in the inflated layout and casts it into the fragment's WebView field;
 * reset clears it.
 */
package com.zensaren.stica.fragment;

import butterknife.ButterKnife;

import com.zensaren.stica.R;

/**
 * Binds the web view of WebFragment.
 */
public class WebFragment$$ViewInjector<T extends WebFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mWebView = finder.castView(finder.findRequiredView(source, R.id.webview, "field 'mWebView'"), R.id.webview, "field 'mWebView'");
  }

  /**
   * Called via ButterKnife.reset in WebFragment.onDestroyView, so the released WebView is no
   * longer referenced.
   */
  @Override public void reset(T target) {
    target.mWebView = null;
  }
}
