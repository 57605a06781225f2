package com.zensaren.stica.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

/**
 * Holds the header views of the details dialog. Its ids are the ones the matching injector
 * resolves.
 */
class SticaDetailsFragmentDialog$HeaderViewHolder {
	@InjectView(2131427507)
	  ImageView mPhotoImage;
	@InjectView(2131427506)
	  TextView mTitleText;
	@InjectView(2131427585)
	  TextView mDescText;
	@InjectView(2131427629)
	  TextView mNextStepText;
	@InjectView(2131427601)
	  TextView mCounterText;
	@InjectView(2131427628)
	  LinearLayout mFlagLayout;

	public SticaDetailsFragmentDialog$HeaderViewHolder(View view) {
		ButterKnife.inject(this, view);
	}
}
