package com.zensaren.stica.adapter;

import com.zensaren.stica.api.model.Promo;

/**
 * Receives the promo whose row was tapped. The adapter calls it only when a listener was given.
 */
public interface HuntPromoAdapter$OnHuntPromoClickedListener {
  void onPromoClicked(Promo promo);
}
