/*
 * Groups a uid with two separate lists: Notification entries from notifs and ExchangeRequest
 * entries from exchanges.
 */
package com.zensaren.stica.api.response;

import com.zensaren.stica.api.model.ExchangeRequest;
import com.zensaren.stica.api.model.Notification;

import java.util.List;

public class NotificationResponse {

    public String uid;
    public List<Notification> notifs;
    public List<ExchangeRequest> exchanges;

}
