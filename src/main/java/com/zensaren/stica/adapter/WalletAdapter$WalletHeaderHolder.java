package com.zensaren.stica.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zensaren.stica.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

/**
 * Holder for the header row. It shows the total count and an empty-state message.
 */
public class WalletAdapter$WalletHeaderHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.wallet_total)
        TextView mTotalCount;

        @InjectView(R.id.no_items)
        TextView mNoItems;

        public WalletAdapter$WalletHeaderHolder(View itemView) {
            super(itemView);
            // The annotated fields are filled by the generated injector for this class.
            ButterKnife.inject(this, itemView);
        }
    }
