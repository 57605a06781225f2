/*
 * Carries two flags, one for the inbox badge and one for the wallet badge, each saying whether
 * that badge should be shown.
 */
package com.zensaren.stica.event;

public class AdjustMenuBadgeVisibilityEvent {
    public boolean inboxBadgeVisible;
    public boolean walletBadgeVisible;

    public AdjustMenuBadgeVisibilityEvent(boolean inboxBadgeVisible, boolean walletBadgeVisible) {
        this.inboxBadgeVisible = inboxBadgeVisible;
        this.walletBadgeVisible = walletBadgeVisible;
    }
}
