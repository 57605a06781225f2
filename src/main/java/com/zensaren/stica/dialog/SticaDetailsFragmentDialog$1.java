package com.zensaren.stica.dialog;

import android.view.View;

import com.zensaren.stica.api.model.Promo;

/**
 * Promo tap handler. It dismisses the dialog first and then hands the promo to the listener. The
 * listener field is read again after dismiss, which is still non-null at that point.
 */
class SticaDetailsFragmentDialog$1 implements View.OnClickListener {
	final SticaDetailsFragmentDialog dialog;
	final Promo promo;

	SticaDetailsFragmentDialog$1(SticaDetailsFragmentDialog dialog, Promo promo) {
		this.dialog = dialog;
		this.promo = promo;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.dismiss();
			dialog.listener.onPromoSelected(promo);
		}
	}
}
