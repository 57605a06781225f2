/*
 * Feeds a RecyclerView with one header row at position 0, followed by one row per wallet item. The
 * header shows totalCount with a plural label and, when it is zero, an empty message chosen by
 * emptyMode. Each item row shows the promo title and image, then either claimed details with a
 * delete button or the expiry date with a claim button. Clicks on these go to the
 * OnPromoClickListener if one is set. Every setter calls notifyDataSetChanged, so any change to
 * items, totalCount or emptyMode rebinds all rows.
 */
package com.zensaren.stica.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensaren.stica.R;
import com.zensaren.stica.api.model.WalletItem;
import com.zensaren.stica.utils.TextUtils;
import com.zensaren.stica.utils.TypefaceManager;
import com.squareup.picasso.Picasso;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class WalletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = AnnouncementsAdapter.class.getSimpleName();

    private Context context;

    /**
     * Null until setItems or addItems runs. The adapter holds the caller's list itself, so
     * clearItems and addItems change that same list.
     */
    private List<WalletItem> items;
    OnPromoClickListener promoClickListener;
    /**
     * Set separately from items and never derived from items.size(); only the header reads it.
     */
    private int totalCount;
    /**
     * 0 selects one empty-state string; any other value selects the other.
     */
    private int emptyMode;

    public WalletAdapter(Context context) {
        this.context = context;
    }

    private void bindHeader(WalletHeaderHolder holder) {
        // The plural form follows the count, e.g. totalCount 3 gives "3 " plus the quantity string
        // chosen for 3.
        holder.mTotalCount.setText(totalCount + " " + context.getResources().getQuantityString(2131558400,
                totalCount));
        holder.mTotalCount.setTypeface(TypefaceManager.tertiaryTypeface);

        // The empty message depends only on totalCount, so it shows for a count of 0 even when
        // item rows are present.
        if (totalCount == 0) {
            holder.mNoItems.setVisibility(View.VISIBLE);

            if (emptyMode == 0) {
                holder.mNoItems.setText(context.getResources().getString(2131165547));
            } else {
                holder.mNoItems.setText(context.getResources().getString(2131165546));
            }
        } else {
            holder.mNoItems.setVisibility(View.GONE);
        }
    }

    private void bindItem(WalletViewHolder holder, final int position, final WalletItem item) {
        holder.titleTextView.setTypeface(TypefaceManager.tertiaryTypeface);
        holder.titleTextView.setText(item.promo.title);

        // The image is loaded only when one is present; otherwise the pending load is cancelled
        // and the image cleared, so a recycled row does not keep the last image bound to it.
        if (com.zensaren.stica.utils.TextUtils.isNotEmpty(item.promo.image)) {
            Picasso.with(context)
                    .load(item.promo.image)
                    .placeholder(2130837766)
                    .error(2130837766)
                    .into(holder.walletItemImage);
        } else {
            Picasso.with(context).cancelRequest(holder.walletItemImage);
            holder.walletItemImage.setImageDrawable(null);
        }

        // New listeners are attached on every bind so each captures the item now shown in this
        // recycled row. The null check drops clicks made before a listener is set.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promoClickListener != null) {
                    promoClickListener.onDeleteClicked(0, item);
                }
            }
        });

        holder.claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promoClickListener != null) {
                    promoClickListener.onClaimClicked(0, item);
                }
            }
        });

        holder.mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promoClickListener != null) {
                    promoClickListener.onItemClicked(0, item);
                }
            }
        });

        // Reset to visible first because a recycled holder may still have it hidden from a claimed
        // item.
        holder.claimButton.setVisibility(View.VISIBLE);

        // A non-empty claimedDate marks the item as claimed: the claim button is hidden and the
        // delete button shown.
        if (com.zensaren.stica.utils.TextUtils.isNotEmpty(item.claimedDate)) {
            holder.claimButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);

            String id;

            try {
                // Numeric ids are zero-padded to five digits, so "42" becomes "00042" and "123456"
                // stays "123456". A null or non-numeric id throws here and is handled in the
                // catch.
                id = String.format("%05d", Integer.parseInt(item.walletItemId));
            } catch (Exception e) {
                id = "-";

                // Falls back to the raw id when it is non-empty, e.g. "A7" stays "A7"; null or ""
                // stays "-".
                if (item.walletItemId != null && !item.walletItemId.equals("")) {
                    id = item.walletItemId;
                }

            }

            // The format string receives the claimed date first and the id second.
            holder.timeTextView.setText(String.format(context.getResources().getString(2131165539),
                    item.claimedDate, id));
        } else {
            // Unclaimed items hide delete and show the expiry date instead.
            holder.deleteButton.setVisibility(View.GONE);

            holder.timeTextView.setText(String.format(context.getResources().getString(2131165550),
                    item.expiryDate));

            // Expired items keep the claim button visible but disabled and relabelled;
            // setEnabled(true) in the else branch undoes this on recycled rows.
            if (item.isExpired) {
                holder.claimButton.setText(context.getResources().getString(2131165549));
                holder.claimButton.setEnabled(false);
            } else {
                holder.claimButton.setText(context.getResources().getString(2131165227));
                holder.claimButton.setEnabled(true);
            }

        }

        holder.divider.setVisibility(View.VISIBLE);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }


    public void setPromoClickListener(OnPromoClickListener promoClickListener) {
        this.promoClickListener = promoClickListener;
    }

    /**
     * Replaces the list reference without copying it.
     */
    public void setItems(List<WalletItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place; does nothing when no list was ever set.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void setEmptyMode(int emptyMode) {
        this.emptyMode = emptyMode;
        notifyDataSetChanged();
    }

    /**
     * The first batch becomes the held list itself, and later batches are appended to it.
     */
    public void addItems(List<WalletItem> items) {
        if (this.items == null) {
            setItems(items);
        } else {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // The header row is always counted, e.g. 3 items give 4 rows and a null list gives only
        // the header.
        return items != null ? items.size() + 1 : 1; // + 1 stands for header view
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header, type 2 an item; onCreateViewHolder and onBindViewHolder branch on
        // these values.
        return position == 0 ? 1 : 2;   // 0 position belongs to header
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 2) { // view item
            // Adapter positions are shifted by the header, so position 1 maps to items.get(0).
            bindItem((WalletViewHolder) holder, position - 1, items.get(position - 1));
        } else {  // header
            bindHeader((WalletHeaderHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Any type other than 2 inflates the header layout.
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(2130903152, parent, false);
            holder = new WalletViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(2130903156, parent, false);
            holder = new WalletHeaderHolder(view);
        }

        return holder;
    }

    public interface OnPromoClickListener {
        void onDeleteClicked(int position, WalletItem walletItem);

        void onClaimClicked(int position, WalletItem walletItem);

        void onItemClicked(int position, WalletItem walletItem);
    }

    /**
     * Its fields are filled by ButterKnife.inject in the constructor, so they are set before
     * onBindViewHolder runs.
     */
    public static class WalletHeaderHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.wallet_total)
        TextView mTotalCount;

        @InjectView(R.id.no_items)
        TextView mNoItems;

        public WalletHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public static class WalletViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.main_layout)
        RelativeLayout mMainLayout;

        @InjectView(R.id.item_image)
        ImageView walletItemImage;

        @InjectView(R.id.item_title)
        TextView titleTextView;

        @InjectView(R.id.item_time)
        TextView timeTextView;

        @InjectView(R.id.item_claim_button)
        Button claimButton;

        @InjectView(R.id.item_divider)
        View divider;

        @InjectView(R.id.item_delete)
        Button deleteButton;

        public WalletViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
