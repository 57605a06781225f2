/*
 * Posts the app's notification and launcher badge counts. showNotification builds an
 * auto-cancelling big-text notification with vibration and the default sound; tapping it opens
 * LoginActivity in a fresh task with an inbox extra set. sendBadgeCount broadcasts a badge-count
 * intent naming the package and LoginActivity. cancelNotification removes the notification whose
 * integer id equals the given string's hashCode.
 */
package com.zensaren.stica.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.zensaren.stica.LoginActivity;
import com.zensaren.stica.R;

public class NotificationUtils {
    public static void sendBadgeCount(Context context, int count) {
        // The count only shows where a launcher listens for this broadcast action; with no
        // receiver, the broadcast has no effect.
        Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badgeIntent.putExtra("badge_count", count);
        badgeIntent.putExtra("badge_count_package_name", context.getPackageName());
        badgeIntent.putExtra("badge_count_class_name", LoginActivity.class.getCanonicalName());
        context.sendBroadcast(badgeIntent);
    }

    public static void cancelNotification(Context context, String id) {
        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(id.hashCode());
    }


    public static void showNotification(Context context, String title, String subtitle, String longText) {
        // The vibration pattern waits 333 ms, vibrates for 334 ms, then pauses 333 ms.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(longText))
                        .setAutoCancel(true)
                        .setVibrate(new long[]{333, 334, 333})
                        .setContentText(longText);
        // Sets the default notification sound on the notification stream.
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioManager.STREAM_NOTIFICATION);

        Intent resultIntent = new Intent(context, LoginActivity.class);
        resultIntent.putExtra("com.zensaren.stica.utils.NotificationUtils.KEY_OPEN_INBOX", true);
        // NEW_TASK with CLEAR_TASK discards any existing task, so LoginActivity starts as the new
        // root activity.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each call.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing manager is only recorded as a Crashlytics key.
        if(mNotificationManager == null)
            Crashlytics.setString("last_notification_check", "notificationManager is null");

        // The fixed id means each new notification replaces the previous one instead of stacking.
        mNotificationManager.notify(5223, mBuilder.build());
    }
}
