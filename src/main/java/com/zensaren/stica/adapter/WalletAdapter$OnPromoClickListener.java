package com.zensaren.stica.adapter;

import com.zensaren.stica.api.model.WalletItem;

/**
 * Callbacks for the three tap targets of a wallet row.
 */
public interface WalletAdapter$OnPromoClickListener {
    void onDeleteClicked(int position, WalletItem walletItem);

    void onClaimClicked(int position, WalletItem walletItem);

    void onItemClicked(int position, WalletItem walletItem);
}
