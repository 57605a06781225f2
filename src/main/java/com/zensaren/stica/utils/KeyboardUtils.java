package com.zensaren.stica.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard and reports when it is shown or hidden.
 */
public class KeyboardUtils {

    /**
     * The view only lends its window token. A view not yet attached to a window has none, and then
     * no keyboard is hidden.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Watches the activity's content view; the listener hears of every change of keyboard
     * visibility until removeVisibilityListener is called.
     */
    public static void addVisibilityListener(Activity activity, KeyboardVisibilityListener listener) {
        // The listener keeps the content view so that onGlobalLayout can measure it. It therefore
        // serves one activity at a time.
        listener.rootView = activity.findViewById(android.R.id.content);
        listener.rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public static void removeVisibilityListener(Activity activity, KeyboardVisibilityListener listener) {
        ViewTreeObserver observer = activity.findViewById(android.R.id.content).getViewTreeObserver();
        // removeGlobalOnLayoutListener is the older name of the same call, and the only one before
        // API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeOnGlobalLayoutListener(listener);
        } else {
            observer.removeGlobalOnLayoutListener(listener);
        }
    }

    /**
     * The keyboard counts as shown while it covers more than a quarter of the window: the visible
     * frame is then that much shorter than the root view.
     */
    public static abstract class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Set by addVisibilityListener before the first layout callback can arrive.
         */
        View rootView;
        /**
         * Starts false, so the first layout reports only if the keyboard is already up.
         */
        private boolean visible;

        public abstract void onKeyboardVisibilityChanged(boolean visible);

        @Override
        public void onGlobalLayout() {
            Rect frame = new Rect();
            rootView.getWindowVisibleDisplayFrame(frame);
            int rootHeight = rootView.getRootView().getHeight();
            // With a 1920 px root and a 1000 px visible frame, 920 > 480, so the keyboard counts
            // as shown. A status bar alone stays far below a quarter.
            boolean nowVisible = rootHeight - frame.height() > rootHeight / 4;
            if (nowVisible != visible) {
                visible = nowVisible;
                onKeyboardVisibilityChanged(visible);
            }
        }
    }
}
