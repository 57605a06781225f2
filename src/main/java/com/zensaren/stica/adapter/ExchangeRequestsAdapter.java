/*
 * Lists exchange requests in a RecyclerView under an inbox header row whose holder class comes
 * from AnnouncementsAdapter. Position 0 is the header and each position p shows requests.get(p -
 * 1). Each row takes its subtitle from the request status, its colors from userStatus, and its
 * title and photo from either the target or the source user; photos load through Picasso with a
 * rounded transform. Click and long-click events go to an OnExchangeRequestClickListener with the
 * list index.
 */
package com.zensaren.stica.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensaren.stica.R;
import com.zensaren.stica.api.model.ExchangeRequest;
import com.zensaren.stica.store.UserStore;
import com.zensaren.stica.utils.DebugLog;
import com.zensaren.stica.utils.RoundedTransform;
import com.zensaren.stica.utils.TextUtils;
import com.zensaren.stica.utils.TypefaceManager;
import com.squareup.picasso.Picasso;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class ExchangeRequestsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = ExchangeRequestsAdapter.class.getSimpleName();
    List<ExchangeRequest> requests;
    OnExchangeRequestClickListener listener;
    private Context context;

    public ExchangeRequestsAdapter(Context cxt) {
        context = cxt;
    }

    /**
     * Reuses the announcements header holder but sets the exchange icon on every bind; the
     * no-items text gets the exchanges message and is shown only when the list is null or empty.
     */
    private void bindHeader(AnnouncementsAdapter.InboxHeaderHolder holder) {
        holder.mHeaderIcon.setImageDrawable(
                context.getResources().getDrawable(R.drawable.ic_notifiation_exchange_primary));
        if (requests != null && !requests.isEmpty()) {
            holder.mNoItemsText.setVisibility(View.GONE);
        } else {
            holder.mNoItemsText.setText(context.getString(R.string.exchanges_no_requests_text));
            holder.mNoItemsText.setVisibility(View.VISIBLE);
        }
    }

    private void bindRequest(ExchangeRequestViewHolder holder, int position,
                             ExchangeRequest request) {
        // Selects only the last row, e.g. position 2 when there are 2 requests and the count is 3.
        holder.mMainLayout.setSelected(position == getItemCount() - 1);

        // Status is a string: "0" formats the text with the source user's name, "1" and "2" with
        // the target user's name; any other value picks sent or received by comparing the
        // UserStore profile uid with the source user's uid.
        switch (request.status) {
            case "0":
                holder.mSubtitleText.setText(String.format(
                        context.getString(R.string.exchanges_with_text), request.sourceUser.name));
                break;
            case "1":
                holder.mSubtitleText.setText(String.format(
                        context.getString(R.string.exchanges_from_text), request.targetUser.name));
                break;
            case "2":
                holder.mSubtitleText.setText(String.format(
                        context.getString(2131165336), request.targetUser.name));
                break;
            default:
                if (UserStore.getInstance().getProfile().uid.equals(request.sourceUser.uid)) {
                    holder.mSubtitleText.setText(context.getString(
                            R.string.exchanges_request_sent_text));
                } else {
                    holder.mSubtitleText.setText(context.getString(
                            R.string.exchanges_request_recieved_text));
                }
        }

        // userStatus "0" gives both texts the same color; any other value gives them two separate
        // colors.
        if (request.userStatus.equals("0")) {
            holder.mSubtitleText.setTextColor(context.getResources().getColor(2131296280));
            holder.mTitleText.setTextColor(context.getResources().getColor(2131296280));
        } else {
            holder.mSubtitleText.setTextColor(
                    context.getResources().getColor(2131296322));
            holder.mTitleText.setTextColor(
                    context.getResources().getColor(2131296323));
        }

        String profilePicUrl;

        // Matches the subtitle choice above: for status "1" or "2" the title and photo come from
        // the target user, otherwise, including "0" and unknown statuses, from the source user.
        if (request.status.equals("1")
                || request.status.equals("2")) {
            holder.mTitleText.setText(request.targetUser.name);
            profilePicUrl = request.targetUser.profilePic;
        } else {
            holder.mTitleText.setText(request.sourceUser.name);
            profilePicUrl = request.sourceUser.profilePic;
        }

        // With no picture URL the pending load is cancelled and the image cleared, so a recycled
        // row does not keep an earlier photo.
        if (TextUtils.isNotEmpty(profilePicUrl)) {
            // Picasso shows the placeholder while loading and the error image if the load fails;
            // the rounded transform applies to the loaded image.
            Picasso
                    .with(context)
                    .load(profilePicUrl)
                    .placeholder(2130837767)
                    .transform(new RoundedTransform())
                    .error(2130837766)
                    .into(holder.mPhotoImage);
        } else {
            Picasso.with(context).cancelRequest(holder.mPhotoImage);
            holder.mPhotoImage.setImageDrawable(null);
        }

        // The title typeface is reapplied on every bind from the shared TypefaceManager field.
        holder.mTitleText.setTypeface(TypefaceManager.tertiaryTypeface);
        // Adapter position that the click handlers below read back.
        holder.mMainLayout.setTag(position);

        // The tag holds the adapter position; item positions are shifted by one for the header
        holder.mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && v.getTag() != null) {
                    int tag = (int) v.getTag();
                    // Tag 2 maps to requests index 1; a tag past the end of the current list is
                    // logged and the click is dropped.
                    if (tag - 1 < requests.size()) {
                        listener.onItemClick(tag - 1, requests.get(tag - 1));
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
                // Returns true, consuming the long press, only when a listener is set and the tag
                // is present.
                if (listener != null && v.getTag() != null) {
                    int tag = (int) v.getTag();
                    listener.onItemLongClick(tag - 1, requests.get(tag - 1));
                    success = true;
                }
                return success;
            }
        });
    }

    /**
     * No effect before setRequests; otherwise empties the stored list, which is the caller's own
     * list object, and refreshes so the header shows its no-items text.
     */
    public void clear() {
        if (requests != null) {
            requests.clear();
            notifyDataSetChanged();
        }
    }

    public void setOnExchangeRequestClickListener(OnExchangeRequestClickListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the first element equal to request and refreshes all rows, which rewrites their
     * position tags.
     */
    public void remove(ExchangeRequest request) {
        requests.remove(request);
        notifyDataSetChanged();
    }

    /**
     * May be null; getItemCount then reports only the header.
     */
    public void setRequests(List<ExchangeRequest> requests) {
        this.requests = requests;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count includes the header row, so a null or empty list gives 1.
        return (requests != null) ? requests.size() + 1 : 1;
    }

    // Position 0 is the inbox header (type 1), all others are requests (type 2)
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 3 binds requests.get(2); position 0 binds the header.
        if (getItemViewType(position) == 2) {
            bindRequest((ExchangeRequestViewHolder)holder,
                    position, requests.get(position - 1));
        } else {
            // onCreateViewHolder creates an AnnouncementsAdapter.InboxHeaderHolder for view type
            // 1, so this cast matches.
            bindHeader((AnnouncementsAdapter.InboxHeaderHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder result;
        View itemView;
        if (viewType == 1) {
            itemView = LayoutInflater.from(context).inflate(R.layout.
                    notifications_inbox_header, viewGroup, false);
            result = new AnnouncementsAdapter.InboxHeaderHolder(itemView);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.
                    exchange_inbox_item, viewGroup, false);
            result = new ExchangeRequestViewHolder(itemView);
        }

        return result;
    }

    /**
     * Row holder filled by ButterKnife from the exchange inbox item layout.
     */
    public static class ExchangeRequestViewHolder extends RecyclerView.ViewHolder {
        @InjectView(2131427528)
        RelativeLayout mMainLayout;
        @InjectView(R.id.photo_image)
        ImageView mPhotoImage;
        @InjectView(R.id.exchange_inbox_title_text)
        TextView mTitleText;
        @InjectView(R.id.exchange_inbox_subtitle_text)
        TextView mSubtitleText;

        public ExchangeRequestViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Receives the list index, one less than the adapter position, together with its request.
     */
    public interface OnExchangeRequestClickListener {
        public void onItemClick(int position, ExchangeRequest request);

        public void onItemLongClick(int position, ExchangeRequest request);
    }
}
