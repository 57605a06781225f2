/*
 * Binds the ImageView with id qr_image into ShareFragment's mQrImage field on inject, failing if
 * it is absent, and sets it to null on reset, which ShowQrBitmapTask checks for.
 */
package com.zensaren.stica.fragment.qr;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zensaren.stica.R;

public class ShareFragment$$ViewInjector<T extends ShareFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qr_image, "field 'mQrImage'");
    target.mQrImage = finder.castView(view, R.id.qr_image, "field 'mQrImage'");
  }

  @Override public void reset(T target) {
    target.mQrImage = null;
  }
}
