/*
 * Binds the spin screen's views to a SpinFragment. `inject` looks up three required views by id,
 * casts them into the fragment's fields, and attaches a touch listener to one more required view.
 * That listener forwards each event to `OnFrameTouch`, whose return value decides whether the
 * touch is consumed.
 */
package com.zensaren.stica.fragment.spin;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zensaren.stica.R;

public class SpinFragment$$ViewInjector<T extends SpinFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sp_container_layout, "field 'mContainerLayout'");
    target.mContainerLayout = finder.castView(view, R.id.sp_container_layout, "field 'mContainerLayout'");
    view = finder.findRequiredView(source, R.id.sp_coins, "field 'mMcoinsText'");
    target.mMcoinsText = finder.castView(view, R.id.sp_coins, "field 'mMcoinsText'");
    view = finder.findRequiredView(source, R.id.sp_wheel_iv, "field 'mWheelImage'");
    target.mWheelImage = finder.castView(view, R.id.sp_wheel_iv, "field 'mWheelImage'");
    view = finder.findRequiredView(source, 2131427605, "method 'OnFrameTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View touchedView, MotionEvent event) {
        return target.OnFrameTouch(event);
      }
    });
  }

  /**
   * Nulls the three injected fields so they no longer point into a destroyed view hierarchy.
   */
  @Override public void reset(T target) {
    target.mContainerLayout = null;
    target.mMcoinsText = null;
    target.mWheelImage = null;
  }
}
