package com.zensaren.stica.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;

/**
 * Row views for one leaderboard user. The fields are filled by ButterKnife.inject in the
 * constructor.
 */
public class LeaderboardAdapter$UserViewHolder extends RecyclerView.ViewHolder {

  // For image
  @InjectView(R.id.image_photo) ImageView mPhotoImage;

  // For text
  @InjectView(R.id.text_title) TextView mTitleText;
  @InjectView(R.id.text_subtitle) TextView mSubtitleText;
  @InjectView(R.id.text_campaign_progress) TextView mCampaignProgressText;

  // For layout
  @InjectView(R.id.layout_main) LinearLayout mMainLayout;

  public LeaderboardAdapter$UserViewHolder(View view) {
    super(view);
    ButterKnife.inject(this, view);

    // The progress text is hidden when the holder is built. bindUser still fills it in but never
    // makes it visible again.
    mCampaignProgressText.setVisibility(View.GONE);
  }
}
