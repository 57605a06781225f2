package com.zensaren.stica.dialog;

import com.zensaren.stica.api.model.Promo;

/**
 * Callback for a tapped promo. It is invoked after the dialog has been dismissed.
 */
public interface SticaDetailsFragmentDialog$SticaDetailsFragmentDialogListener {
	void onPromoSelected(Promo promo);
}
