/*
 * Binds the details dialog's header and promo container layouts and its close button for
 * ButterKnife. Clicks go through a debouncing listener to onButtonClicked, and reset nulls the two
 * layout fields.
 */
package com.zensaren.stica.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

public class SticaDetailsFragmentDialog$$ViewInjector<T extends SticaDetailsFragmentDialog> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    // Both layouts are required, and a missing one throws with the field named. The dialog later
    // hands each layout to its own view holder.
    target.mLayoutHeader = finder.castView(finder.findRequiredView(source, 2131427497, "field 'mLayoutHeader'"), 2131427497, "field 'mLayoutHeader'");
    target.mLayoutPromo = finder.castView(finder.findRequiredView(source, 2131427523, "field 'mLayoutPromo'"), 2131427523, "field 'mLayoutPromo'");
    View view;
    view = finder.findRequiredView(source, 2131427403, "method 'onButtonClicked'");
    view.setOnClickListener(
      new CloseClickListener(this, target));
  }

  @Override public void reset(T target) {
    target.mLayoutHeader = null;
    target.mLayoutPromo = null;
  }

  /**
   * Forwards debounced clicks to the dialog's close handler, which only dismisses.
   */
  static class CloseClickListener extends DebouncingOnClickListener {
    final SticaDetailsFragmentDialog$$ViewInjector injector;
    final SticaDetailsFragmentDialog target;

    CloseClickListener(SticaDetailsFragmentDialog$$ViewInjector injector, SticaDetailsFragmentDialog target) {
      this.injector = injector;
      this.target = target;
    }

    @Override
    public void doClick(View view) {
      target.onButtonClicked();
    }
  }
}
