/*
 * Shows campaign users as a leaderboard in a RecyclerView, with name, owned stica count, campaign
 * progress and a profile picture. It marks as selected the row whose uid equals the id given at
 * construction. setUsers replaces the list, addUsers appends a page and clearUsers empties it, and
 * each of them calls notifyDataSetChanged. The click listener is set separately through
 * setOnUserClickedListener and may stay null.
 */
package com.zensaren.stica.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.api.model.CampaignUser;
import com.zensaren.stica.utils.RoundedTransform;
import com.zensaren.stica.utils.TextUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Leaderboard adapter
 */
public class LeaderboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  /**
   * Held by reference from setUsers, so addUsers and clearUsers change the caller's list as well;
   * while it is null the adapter has zero items.
   */
  private List<CampaignUser> users;
  private String currentUserId;
  OnLeaderboardUserClickedListener listener;

  public LeaderboardAdapter(Context context, String currentUserId) {
    this.context = context;
    this.currentUserId = currentUserId;
  }

  private void bindUser(UserViewHolder holder, int position, final CampaignUser user) {
    holder.mPhotoImage.setTag(position);
    holder.mTitleText.setText(user.profile != null ? user.profile.name : "");
    // The subtitle is the owned count, a space and a string resource, for example 12 followed by
    // that text.
    holder.mSubtitleText.setText(user.totalOwnedStica + " " + this.context.getResources().getString(2131165502));
    // Reads as collected over total, so 3 and 10 give "3/10".
    holder.mCampaignProgressText.setText(user.progress.collectedCampaignSticas + "/" + user.progress.totalCampaignSticas);
    // The selected state is set on every bind, so a recycled row does not stay highlighted; a null
    // currentUserId leaves every row unselected, because equals returns false for null.
    holder.mMainLayout.setSelected(user.uid.equals(currentUserId));

    holder.mMainLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onUserClicked(user);
        }
      }
    });

    // Only a profile with a non-empty image URL gets a rounded remote load, which shows a
    // different drawable on error than while loading; otherwise the placeholder resource is set
    // directly.
    if (user.profile != null && TextUtils.isNotEmpty(user.profile.imageUrl)) {
      Picasso.with(context)
        .load(user.profile.imageUrl)
        .placeholder(2130837767)
        .transform(new RoundedTransform())
        .error(2130837766)
        .into(holder.mPhotoImage);
    } else {
      holder.mPhotoImage.setImageResource(2130837767);
    }
  }

  public void clearUsers() {
    if (users != null) {
      users.clear();
      notifyDataSetChanged();
    }
  }

  public void setOnUserClickedListener(OnLeaderboardUserClickedListener listener) {
    this.listener = listener;
  }

  public void setUsers(List<CampaignUser> users) {
    this.users = users;
    notifyDataSetChanged();
  }

  /**
   * Add more users (when paginating)
   */
  public void addUsers(List<CampaignUser> _users) {
    // Must have an existing list first
    if (users != null && _users != null) {
      // A page that arrives before setUsers, or a null page, is ignored; after an append the whole
      // list is redrawn, not only the added range.
      users.addAll(_users);
      notifyDataSetChanged();
    }
  }

  @Override public int getItemCount() {
    return users != null ? users.size() : 0;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    bindUser((UserViewHolder) viewHolder, position, this.users.get(position));
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View view = LayoutInflater.from(this.context).inflate(2130903155, viewGroup, false);

    return new UserViewHolder(view);
  }

  public interface OnLeaderboardUserClickedListener {
    void onUserClicked(CampaignUser user);
  }

  public static class UserViewHolder extends RecyclerView.ViewHolder {

    // For image
    @InjectView(R.id.image_photo) ImageView mPhotoImage;

    // For text
    @InjectView(R.id.text_title) TextView mTitleText;
    @InjectView(R.id.text_subtitle) TextView mSubtitleText;
    @InjectView(R.id.text_campaign_progress) TextView mCampaignProgressText;

    // For layout
    @InjectView(R.id.layout_main) LinearLayout mMainLayout;

    public UserViewHolder(View view) {
      super(view);
      ButterKnife.inject(this, view);

      // Every row starts with the campaign progress text hidden, and bindUser does not change its
      // visibility.
      mCampaignProgressText.setVisibility(View.GONE);
    }
  }
}
