/*
 * Fills every view field of a wallet item holder from its inflated row, looking each view up by
 * resource id and casting it to the field's type; inject must run before any binding code reads
 * these fields. A missing id makes findRequiredView fail with the quoted field name in its
 * message.
 */
package com.zensaren.stica.adapter;

import android.view.View;

import com.zensaren.stica.R;

import butterknife.ButterKnife;

public class WalletAdapter$WalletViewHolder$$ViewInjector<T extends WalletAdapter.WalletViewHolder> implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
		target.mMainLayout = finder.castView(view, R.id.main_layout, "field 'mMainLayout'");
		view = finder.findRequiredView(source, R.id.item_image, "field 'walletItemImage'");
		target.walletItemImage = finder.castView(view, R.id.item_image, "field 'walletItemImage'");
		view = finder.findRequiredView(source, R.id.item_title, "field 'titleTextView'");
		target.titleTextView = finder.castView(view, R.id.item_title, "field 'titleTextView'");
		view = finder.findRequiredView(source, R.id.item_time, "field 'timeTextView'");
		target.timeTextView = finder.castView(view, R.id.item_time, "field 'timeTextView'");
		view = finder.findRequiredView(source, R.id.item_claim_button, "field 'claimButton'");
		target.claimButton = finder.castView(view, R.id.item_claim_button, "field 'claimButton'");
		view = finder.findRequiredView(source, R.id.item_divider, "field 'divider'");
		// No castView here because the divider field is typed as plain View, so the found view is
		// assigned as it is.
		target.divider = view;
		view = finder.findRequiredView(source, R.id.item_delete, "field 'deleteButton'");
		target.deleteButton = finder.castView(view, R.id.item_delete, "field 'deleteButton'");
	}

	/**
	 * Nulls all seven fields set in inject, so the holder stops referencing the row's views.
	 */
	@Override public void reset(T target) {
		target.mMainLayout = null;
		target.walletItemImage = null;
		target.titleTextView = null;
		target.timeTextView = null;
		target.claimButton = null;
		target.divider = null;
		target.deleteButton = null;

	}
}
