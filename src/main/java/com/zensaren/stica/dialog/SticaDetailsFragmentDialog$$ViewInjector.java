package com.zensaren.stica.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Binds the two container layouts and the close button. All are required by the layout.
 */
public class SticaDetailsFragmentDialog$$ViewInjector<T extends SticaDetailsFragmentDialog> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    target.mLayoutHeader = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131427497, "field 'mLayoutHeader'"), 2131427497, "field 'mLayoutHeader'");
    target.mLayoutPromo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, 2131427523, "field 'mLayoutPromo'"), 2131427523, "field 'mLayoutPromo'");
    View view;
    view = (View) finder.findRequiredView(source, 2131427403, "method 'onButtonClicked'");
    view.setOnClickListener(
      new SticaDetailsFragmentDialog$$ViewInjector$1 (this, target));
  }

  @Override public void reset(T target) {
    target.mLayoutHeader = null;
    target.mLayoutPromo = null;
  }
}
