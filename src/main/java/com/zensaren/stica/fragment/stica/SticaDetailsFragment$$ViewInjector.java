package com.zensaren.stica.fragment.stica;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zensaren.stica.R;

/**
 * Binds the promo list; the header views are bound by the header holder's injector.
 */
public class SticaDetailsFragment$$ViewInjector<T extends SticaDetailsFragment> implements Injector<T> {
  /**
   * Only the promo list is in this layout; the header is a separate layout inflated in setupList.
   */
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stica_page_promo_list, "field 'mPromoList'");
    target.mPromoList = finder.castView(view, R.id.stica_page_promo_list, "field 'mPromoList'");
  }

  /**
   * Called from onDestroyView.
   */
  @Override public void reset(T target) {
    target.mPromoList = null;
  }
}
