package com.zensaren.stica.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.utils.TypefaceManager;

/**
 * Row views for a promo. The fields are filled by ButterKnife.inject, so they are null until the
 * constructor's inject call returns.
 */
public class HuntPromoAdapter$HuntPromoViewHolder extends RecyclerView.ViewHolder {

  // For image
  @InjectView(R.id.image_photo) ImageView mPhotoImage;

  // For text
  @InjectView(R.id.text_title) TextView mTitleText;
  @InjectView(R.id.text_subtitle) TextView mSubtitleText;
  @InjectView(R.id.text_distance) TextView mDistanceText;

  // For layout
  @InjectView(R.id.layout_main) LinearLayout mMainLayout;

  public HuntPromoAdapter$HuntPromoViewHolder(View view) {
    super(view);
    ButterKnife.inject(this, view);

    // Setting the typefaces must come after inject, because before that these fields are still
    // null.
    mTitleText.setTypeface(TypefaceManager.tertiaryTypeface);
    mDistanceText.setTypeface(TypefaceManager.tertiaryTypeface);
  }
}
