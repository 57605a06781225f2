package com.zensaren.stica.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensaren.stica.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

/**
 * Holder for one wallet item row. The field names must match those used by the generated injector.
 */
public class WalletAdapter$WalletViewHolder extends RecyclerView.ViewHolder {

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

        public WalletAdapter$WalletViewHolder(View itemView) {
            super(itemView);
            // Fills the fields below from itemView, so they are set before any bind call.
            ButterKnife.inject(this, itemView);
        }
    }
