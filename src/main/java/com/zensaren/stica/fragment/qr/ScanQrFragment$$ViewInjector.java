/*
 * Binds the view with id qr_scanner into the fragment's mZXingScannerView field on inject, failing
 * if it is missing, and sets the field back to null on reset.
 */
package com.zensaren.stica.fragment.qr;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zensaren.stica.R;

public class ScanQrFragment$$ViewInjector<T extends ScanQrFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qr_scanner, "field 'mZXingScannerView'");
    target.mZXingScannerView = finder.castView(view, R.id.qr_scanner, "field 'mZXingScannerView'");
  }

  @Override public void reset(T target) {
    target.mZXingScannerView = null;
  }
}
