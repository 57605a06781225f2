/*
 * Shows users in a RecyclerView, one item_friend row each, with a rounded profile picture, the
 * name, an owned count and an exchange button. setUsers supplies the list and triggers a full
 * rebind. onCreateViewHolder inflates rows whose views UserViewHolder binds by id, and
 * onBindViewHolder fills them through bindUserView. Taps on the exchange button pass the row's
 * user to the listener given to setListener, if one is set.
 */
package com.zensaren.stica.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.api.model.User;
import com.zensaren.stica.utils.RoundedTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExchangeUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read when the button is tapped, not when the row is bound, so a listener set or replaced
     * after binding still gets later taps; null means taps are ignored.
     */
    OnExchangeUserClickedListener listener;
    private List<User> users;

    /**
     * Every view is reset on each call because the holder may still show another user's data from
     * before it was recycled.
     */
    private void bindUserView(final UserViewHolder holder, int position, final User user) {
        final Context context = holder.mTitleText.getContext();

        holder.mPhotoImage.setTag(position);
        holder.mTitleText.setText(user.name);
        // getQuantityString picks the noun form from ownedCount, so the noun agrees with the
        // number in the current locale; both go into the friend_photo_count format.
        holder.mSubtitleText.setText(String.format(context.getString(R.string.friend_photo_count),
            user.ownedCount, context.getResources().getQuantityString(R.plurals.sticker_noun,
                user.ownedCount)));

        // The button shows only when the user owns more than one, e.g. 2 shows it while 1 or 0
        // hides it; GONE also removes its space from the row.
        holder.mExchangeButton.setVisibility(user.ownedCount > 1 ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind so the captured user is the one this row now shows.
        holder.mExchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExchangeUserClicked(user);
                }
            }
        });

        // With a null or empty picture URL the pending load is cancelled and the image cleared,
        // so a recycled ImageView does not keep the image it last showed.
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

    public void setListener(OnExchangeUserClickedListener listener) {
        this.listener = listener;
    }

    public void setUsers(List<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A list never set counts as zero rows, so nothing is bound before setUsers.
        return users != null ? users.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only UserViewHolder.
        bindUserView((UserViewHolder) holder, position, users.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_friend, parent, false);
        return new UserViewHolder(v);
    }

    public interface OnExchangeUserClickedListener {

        public void onExchangeUserClicked(User user);
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.image)
        ImageView mPhotoImage;

        @InjectView(R.id.title)
        TextView mTitleText;

        @InjectView(R.id.subtitle)
        TextView mSubtitleText;

        @InjectView(R.id.actionBtn)
        ImageButton mExchangeButton;

        public UserViewHolder(View itemView) {
            super(itemView);

            // Assigns the @InjectView fields from itemView by id; bindUserView relies on them
            // being set here.
            ButterKnife.inject(this, itemView);
        }
    }
}
