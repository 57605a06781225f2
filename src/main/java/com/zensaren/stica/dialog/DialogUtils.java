/*
 * Static helpers that open dialogs. One shares the app's store link on Facebook, preferring the
 * native share dialog and falling back to the web feed dialog with the same fields. The other two
 * show one-time black popups (lucky spin, redemption) through the given fragment, only while a
 * preferences flag reports the popup as unseen.
 */
package com.zensaren.stica.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.zensaren.stica.R;
import com.zensaren.stica.utils.SharedPreferencesManager;
import com.zensaren.stica.utils.ShowingDialogFragment;
import com.zensaren.stica.utils.TextUtils;

public class DialogUtils {

    public static void showShareDialog(Activity activity, String name, String description, String pictureLink) {
        // When the native share dialog cannot be presented, the else branch builds a web feed
        // dialog with the same content instead.
        if (FacebookDialog.canPresentShareDialog(activity.getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
            FacebookDialog.ShareDialogBuilder shareDialogBuilder = new FacebookDialog.ShareDialogBuilder(activity)
                    .setApplicationName(activity.getString(R.string.app_name))
                    .setLink(activity.getString(R.string.store_url))
                    .setCaption(activity.getString(R.string.caption))
                    .setName(name)
                    .setDescription(description);
            // The picture is set only when TextUtils.isNotEmpty accepts the link; otherwise the
            // share is sent without an image.
            if (TextUtils.isNotEmpty(pictureLink)) {
                shareDialogBuilder.setPicture(pictureLink);
            }
            FacebookDialog shareDialog = shareDialogBuilder.build();
            shareDialog.present();
        } else {
            // Fall back to the web feed dialog when the native share dialog is unavailable
            Bundle params = new Bundle();
            // These keys carry the same name, description, link, app name and caption that the
            // builder above sets, so both paths share identical content.
            params.putString("name", name);
            params.putString("description", description);
            params.putString("link", activity.getString(R.string.store_url));
            params.putString("application_name", activity.getString(R.string.app_name));
            params.putString("caption", activity.getString(R.string.caption));
            if (TextUtils.isNotEmpty(pictureLink)) {
                params.putString("picture", pictureLink);
            }

            // The feed dialog runs under whatever Facebook session is currently active.
            WebDialog feedDialog = new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), params).build();
            feedDialog.show();
        }
    }

    public static void showLuckySpinDialog(ShowingDialogFragment fragment) {
        boolean popupSeen = SharedPreferencesManager.getInstance().isLuckySpinPopupSeen();
        // This method never marks the popup as seen, so repeated calls keep showing it until that
        // preference flag is set.
        if (!popupSeen) {
            fragment.showDialog(BlackPopupFragmentDialog.newInstance(BlackPopupFragmentDialog.Type.LUCKY_SPIN));
        }
    }

    public static void showRedemptionDialog(ShowingDialogFragment fragment) {
        boolean popupSeen = SharedPreferencesManager.getInstance().isRedemptionPopupSeen();
        if (!popupSeen) {
            fragment.showDialog(BlackPopupFragmentDialog.newInstance(BlackPopupFragmentDialog.Type.REDEMPTION));
        }
    }

}
