package com.zensaren.stica.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

/**
 * Holds the promo row views. Lookup is scoped to the view passed in, so ids shared with the header
 * do not clash.
 */
class SticaDetailsFragmentDialog$PromoViewHolder {
	@InjectView(2131427528)
	  RelativeLayout mMainLayout;
	@InjectView(2131427507)
	  ImageView mPhotoImage;
	@InjectView(2131427506)
	  TextView mTitleText;
	@InjectView(2131427602)
	  TextView mDateText;
	@InjectView(2131427647)
	  TextView mClaimRedeemText;

	public SticaDetailsFragmentDialog$PromoViewHolder(View view) {
		ButterKnife.inject(this, view);
	}
}
