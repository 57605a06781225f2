/*
 * Shows a list of notifications in a RecyclerView below a fixed inbox header. Adapter position 0
 * is always the header, and each later position p shows notifications.get(p - 1), so getItemCount,
 * getItemViewType, onBindViewHolder and the click handlers all rely on this one-row shift. The
 * list given to setNotifications is kept by reference and may be null, in which case only the
 * header is shown; clear and remove change that same list object and refresh the whole view. Row
 * clicks reach the registered OnAnnouncementClickListener with the list index, not the adapter
 * position.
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

import com.zensaren.stica.R;
import com.zensaren.stica.api.model.Notification;
import com.zensaren.stica.utils.DebugLog;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class AnnouncementsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = AnnouncementsAdapter.class.getSimpleName();
    /**
     * Null until setNotifications is called, which getItemCount and updateHeader treat as an empty
     * list.
     */
    List<Notification> notifications;
    /**
     * Optional; both click handlers do nothing while it is null.
     */
    OnAnnouncementClickListener listener;
    private Context context;

    public AnnouncementsAdapter(Context cxt) {
        context = cxt;
    }

    /**
     * Shows the no-items text only when the list is null or empty, e.g. hidden for 3
     * notifications, shown for 0.
     */
    private void updateHeader(InboxHeaderHolder holder) {
        if (notifications != null && !notifications.isEmpty()) {
            holder.mNoItemsText.setVisibility(View.GONE);
        } else {
            holder.mNoItemsText.setVisibility(View.VISIBLE);
        }
    }

    private void bindNotification(NotificationViewHolder holder, int position,
                                  Notification notification) {
        // Marks only the last row selected: with 3 notifications getItemCount is 4, so only the
        // row at position 3 is selected.
        holder.mMainLayout.setSelected(position == getItemCount() - 1);
        // The click handlers read the position back from this tag rather than capturing it.
        holder.mMainLayout.setTag(position);

        // Only statuses 0 and 2 set a text color; any other status leaves the current text color
        // unchanged.
        switch (notification.status) {
            case 0:
                holder.mDetailsText.setTextColor(
                        context.getResources().getColor(2131296322));
                break;
            case 2:
                holder.mDetailsText.setTextColor(
                        context.getResources().getColor(2131296280));
                break;
        }
        holder.mDetailsText.setText(notification.message);
        holder.mDateText.setText(notification.timeAgo);

        // The tag holds the adapter position; item positions are shifted by one for the header
        holder.mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && v.getTag() != null) {
                    int tag = (int) v.getTag();
                    // Tag 3 maps to list index 2; a tag past the end of the current list is logged
                    // and the click is ignored.
                    if (tag - 1 < notifications.size()) {
                        listener.onItemClick(tag - 1, notifications.get(tag - 1));
                    } else {
                        DebugLog.logDebug(TAG,
                                "Clicked non-existing item? Aborting click event.");
                    }
                }
            }
        });
        holder.mMainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean success = false;
                // Returns false when there is no listener, so the long press is not consumed; as
                // with the plain click, a position past the end of the list is dropped.
                if (listener != null && v.getTag() != null && (int) v.getTag() - 1 < notifications.size()) {
                    int tag = (int) v.getTag();
                    listener.onItemLongClick(tag - 1, notifications.get(tag - 1));
                    success = true;
                }
                return success;
            }
        });
    }

    /**
     * Does nothing while no list has been set; otherwise empties the stored list itself, so after
     * the refresh the header shows its no-items text.
     */
    public void clear() {
        if (notifications != null) {
            notifications.clear();
            notifyDataSetChanged();
        }
    }

    public void setOnAnnouncementClickListener(OnAnnouncementClickListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the first element equal to notification and rebinds every row, which also rewrites
     * the position tags used by the click handlers.
     */
    public void remove(Notification notification) {
        notifications.remove(notification);
        notifyDataSetChanged();
    }

    /**
     * Accepts null, which leaves only the header row.
     */
    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so a null or empty list still yields 1.
        return (notifications != null) ? notifications.size() + 1 : 1;
    }

    // Position 0 is the inbox header (type 1), all others are notifications (type 2)
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Non-header positions read index position - 1, e.g. position 1 binds the first
        // notification.
        if (getItemViewType(position) == 2) {
            bindNotification((NotificationViewHolder)holder,
                    position, notifications.get(position - 1));
        } else {
            updateHeader((InboxHeaderHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView;
        RecyclerView.ViewHolder result;
        // The view type from getItemViewType chooses the layout and holder class, and
        // onBindViewHolder casts by the same type, so the two must stay matched.
        if (viewType == 1) {
            itemView = LayoutInflater.from(context).inflate(R.layout.
                    notifications_inbox_header, viewGroup, false);
            result = new InboxHeaderHolder(itemView);
        } else {
            itemView = LayoutInflater.from(context).inflate(2130903142, viewGroup, false);
            result = new NotificationViewHolder(itemView);
        }
        return result;
    }

    /**
     * Row holder whose fields ButterKnife fills by id in the constructor.
     */
    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        @InjectView(2131427528)
        LinearLayout mMainLayout;
        @InjectView(R.id.announcement_details_text)
        TextView mDetailsText;
        @InjectView(R.id.announcement_date_text)
        TextView mDateText;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Receives list indexes, one less than the adapter position, together with the matching
     * notification.
     */
    public interface OnAnnouncementClickListener {
        public void onItemClick(int position, Notification notification);
        public void onItemLongClick(int position, Notification notification);
    }

    /**
     * Also used by ExchangeRequestsAdapter for its header row.
     */
    public static class InboxHeaderHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.inbox_header_icon)
        ImageView mHeaderIcon;
        @InjectView(R.id.inbox_header_text)
        TextView mNoItemsText;

        public InboxHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
