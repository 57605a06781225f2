package com.zensaren.stica.event;

/**
 * Event to show redemption popup.
 */
public class ShowRedemptionPopupEvent {
}
