/*
 * Shows users in a RecyclerView, one item_fb_friend row each, with a rounded profile picture, the
 * name and a line built from the user's sticaCount and albumCount. The Context given to the
 * constructor is used for strings, inflation and image loading. setUsers replaces the list and
 * rebinds everything. getUser maps a position back to its user.
 */
package com.zensaren.stica.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.api.model.User;
import com.zensaren.stica.utils.RoundedTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FacebookFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for string lookup, Picasso and inflation instead of each row's own context.
     */
    private Context context;

    private List<User> users;

    public FacebookFriendsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Every view is rewritten because the row may have been recycled from another user.
     */
    private void bindUserView(UserViewHolder holder, int position, final User user) {
        holder.mPhotoImage.setTag(position);
        holder.mTitleText.setText(user.name);
        // user_post_line gets sticaCount first and albumCount second as its two format arguments.
        String userPostLine = String.format(context.getString(R.string.user_post_line),
            user.sticaCount, user.albumCount);
        holder.mSubtitleText.setText(userPostLine);

        // A missing URL cancels the pending load and clears the image, so a reused row does not
        // keep the previous friend's picture.
        if (user.profilePic != null && user.profilePic.length() > 0) {
            Picasso.with(context)
                .load(user.profilePic)
                .placeholder(R.drawable.placeholder_sticker)
                .transform(new RoundedTransform())
                .error(R.drawable.placeholder_no_sticker)
                .into(holder.mPhotoImage);
        } else {
            Picasso.with(context).cancelRequest(holder.mPhotoImage);
            holder.mPhotoImage.setImageDrawable(null);
        }
    }

    public User getUser(int position) {
        // Returns null instead of throwing when no list is set or position is at or past its end,
        // e.g. position 5 of a 5-user list.
        return users != null && position < users.size() ? users.get(position) : null;
    }

    public void setUsers(List<User> users) {
        this.users = users;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero rows until setUsers is given a list.
        return users != null ? users.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates UserViewHolder.
        bindUserView((UserViewHolder) holder, position, users.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_fb_friend, parent, false);
        return new UserViewHolder(v);
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.image)
        ImageView mPhotoImage;

        @InjectView(R.id.title)
        TextView mTitleText;

        @InjectView(R.id.subtitle)
        TextView mSubtitleText;

        public UserViewHolder(View itemView) {
            super(itemView);

            // Fills the @InjectView fields from itemView by id before any bind uses them.
            ButterKnife.inject(this, itemView);
        }
    }
}
