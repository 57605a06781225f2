/*
 * Binds all seven of LoginFragment's view fields from the source by id. findRequiredView fails
 * when a view is absent. It also wires the in-house login button's clicks to loginClicked, and
 * reset nulls the same seven fields.
 */
package com.zensaren.stica.fragment.login;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

public class LoginFragment$$ViewInjector<T extends LoginFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427445, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, 2131427445, "field 'mToolbar'");
    view = finder.findRequiredView(source, 2131427568, "field 'mWebView'");
    target.mWebView = finder.castView(view, 2131427568, "field 'mWebView'");
    view = finder.findRequiredView(source, 2131427551, "field 'mLayoutButtons'");
    target.mLayoutButtons = finder.castView(view, 2131427551, "field 'mLayoutButtons'");
    view = finder.findRequiredView(source, 2131427567, "field 'mLoginLayout'");
    target.mLoginLayout = finder.castView(view, 2131427567, "field 'mLoginLayout'");
    view = finder.findRequiredView(source, 2131427565, "field 'mFbLoginButton'");
    target.mFbLoginButton = finder.castView(view, 2131427565, "field 'mFbLoginButton'");
    // The description names both the field and the click method, so an error about a missing view
    // points at both uses.
    view = finder.findRequiredView(source, 2131427566, "field 'mZensaRenLoginButton' and method 'loginClicked'");
    target.mZensaRenLoginButton = finder.castView(view, 2131427566, "field 'mZensaRenLoginButton'");
    // The debouncing listener drops rapid repeated clicks, so one burst of taps does not run
    // loginClicked, which reloads the web page, several times.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.loginClicked();
        }
      });
    view = finder.findRequiredView(source, 2131427448, "field 'mLoader'");
    target.mLoader = finder.castView(view, 2131427448, "field 'mLoader'");
  }

  /**
   * Reached from LoginFragment.onDestroyView through ButterKnife.reset. Nulling mLoader here is
   * what the fragment's mLoader null checks detect once its view is gone.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mWebView = null;
    target.mLayoutButtons = null;
    target.mLoginLayout = null;
    target.mFbLoginButton = null;
    target.mZensaRenLoginButton = null;
    target.mLoader = null;
  }
}
