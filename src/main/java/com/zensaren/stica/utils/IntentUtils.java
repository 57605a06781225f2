package com.zensaren.stica.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands links and e-mails to other apps.
 */
public class IntentUtils {

    /**
     * Opens the url in an app the user picks; title heads the chooser.
     */
    public static void openLink(Activity activity, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The chooser asks every time, even when the user has set a default app for such links.
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Starts an e-mail to recipient with the subject filled in.
     */
    public static void sendEmail(Activity activity, String subject, String recipient) {
        // SENDTO with a mailto uri reaches only apps that handle e-mail. The recipient travels in
        // the uri, not as an extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", recipient, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(intent);
    }
}
