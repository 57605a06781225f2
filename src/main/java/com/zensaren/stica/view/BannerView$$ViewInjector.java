/*
 * Binds the view fields of BannerView from a view or activity source through ButterKnife's Finder,
 * casting each found view to its field type. It also attaches debounced click listeners that call
 * the banner's tap and close handlers. reset sets every bound field back to null.
 */
package com.zensaren.stica.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BannerView$$ViewInjector<T extends BannerView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the layout field and its click handler; findRequiredView fails when
    // an id is absent, so the inflated layout must contain every id used here.
    view = finder.findRequiredView(source, 0x7f0b00c8, "field 'mBannerLayout' and method 'onBannerClicked'");
    target.mBannerLayout = finder.castView(view, 0x7f0b00c8, "field 'mBannerLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBannerClicked();
        }
      });
    target.mBannerImage = finder.castView(finder.findRequiredView(source, 0x7f0b0149, "field 'mBannerImage'"), 0x7f0b0149, "field 'mBannerImage'");
    target.mTitleText = finder.castView(finder.findRequiredView(source, 0x7f0b00b2, "field 'mTitleText'"), 0x7f0b00b2, "field 'mTitleText'");
    target.mMessageText = finder.castView(finder.findRequiredView(source, 0x7f0b00a6, "field 'mMessageText'"), 0x7f0b00a6, "field 'mMessageText'");
    // The close button has no field, only a click binding, so reset has nothing of it to clear.
    view = finder.findRequiredView(source, 0x7f0b0123, "method 'onButtonCloseClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onButtonCloseClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.mBannerLayout = null;
    target.mBannerImage = null;
    target.mTitleText = null;
    target.mMessageText = null;
  }
}
