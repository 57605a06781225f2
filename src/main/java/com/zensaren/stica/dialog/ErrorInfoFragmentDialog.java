/*
 * Single error dialog built on InfoFragmentDialog. newInstance returns a dialog only when none is
 * current and returns null otherwise. Network errors raised by PushNavigationFragments are queued
 * in a static list of weak references. On the first close, the singleton is cleared and
 * startLoading runs on every queued fragment still alive. For a network error with a
 * PushNavigationFragment target, it also schedules a two-second check that either shows the error
 * again while offline or posts a ReloadThisActivityEvent.
 */
package com.zensaren.stica.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.zensaren.stica.event.ReloadThisActivityEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.utils.ConnectionUtils;
import com.zensaren.stica.utils.EventBusManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ErrorInfoFragmentDialog extends InfoFragmentDialog {

    private static final String KEY_NO_INTERNET_CONNECTION = "com.zensaren.stica.dialog.ErrorInfoFragmentDialog.KEY_NO_INTERNET_CONNECTION";

    private static final String DIALOG_TAG = "com.zensaren.stica.dialog.ErrorInfoFragmentDialog.DIALOG_TAG";

    /**
     * Holds the current dialog: set by newInstance and cleared on its first close. While it is
     * non-null, newInstance returns null.
     */
    private static ErrorInfoFragmentDialog instance;

    /**
     * Static, so the queue is shared by every instance; weak references let a queued fragment
     * still be garbage collected.
     */
    private static List<WeakReference<PushNavigationFragment>> pendingFragments = new ArrayList<WeakReference<PushNavigationFragment>>();

    public static ErrorInfoFragmentDialog newInstance(Fragment calledFragment, String title, String description, boolean networkError) {

        // The queue is fed even when this call ends up returning null, so a second fragment that
        // fails while the dialog is up still gets startLoading on close.
        if (networkError && calledFragment instanceof PushNavigationFragment) {
            boolean alreadyPending = false;
            for (Iterator<WeakReference<PushNavigationFragment>> iterator = pendingFragments.iterator(); iterator.hasNext();) {
                WeakReference<PushNavigationFragment> weakFragment = iterator.next();
                // Cleared references are skipped rather than removed here; they are discarded
                // during the drain in onDialogClosed.
                if (weakFragment.get() != null) {
                    if (weakFragment.get() == calledFragment) {
                        alreadyPending = true;
                        break;
                    }
                }
            }
            if (!alreadyPending) {
                pendingFragments.add(new WeakReference<PushNavigationFragment>((PushNavigationFragment) calledFragment));
            }
        }

        // Only one error dialog at a time; returns null while one is already shown
        if (instance == null) {
            instance = new ErrorInfoFragmentDialog();
            Bundle args = new Bundle();
            // Sets no dialog id and image resource 0; the network flag stored below decides
            // whether closing schedules the offline retry.
            args.putSerializable(KEY_DIALOG_ID, null);
            args.putString(KEY_TITLE, title);
            args.putInt(KEY_IMAGE_RESID, 0);
            args.putString(KEY_FIRST_MESSAGE, description);
            args.putString(KEY_SECOND_MESSAGE, null);
            args.putString(KEY_BUTTON_TEXT, "OK");
            args.putBoolean(KEY_NO_INTERNET_CONNECTION, networkError);
            instance.setArguments(args);
            return instance;
        }

        return null;
    }

    @Override
    public String getDialogTag() {
        return DIALOG_TAG;
    }

    @Override
    public void onAttach(Activity activity) {
        // The base onAttach casts the target fragment to the listener interface and rethrows a
        // failed cast; swallowing it here lets any target fragment be used.
        try {
            super.onAttach(activity);
        } catch (ClassCastException e) {
            // Do nothing, we can accept having no listener
        }
        // Cleared even after a successful cast, so the button and cancel callbacks of the base
        // class never reach a listener for this dialog.
        this.listener = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onDialogClosed();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onDialogClosed();
    }

    private boolean closed;

    /**
     * Runs from cancel and again from the dismiss that follows it; only the first call drains the
     * queue and schedules the retry.
     */
    private void onDialogClosed() {
        if (closed) {
            return;
        }
        closed = true;
        // Cleared first so the delayed retry below can obtain a new dialog from newInstance.
        instance = null;

        Fragment targetFragment = getTargetFragment();
        // Drains the whole queue, removing each entry before calling startLoading; collected
        // references are simply dropped.
        while (pendingFragments.size() > 0) {
            PushNavigationFragment fragment = pendingFragments.get(0).get();
            pendingFragments.remove(0);
            if (fragment != null) {
                fragment.startLoading();
            }
        }

        if (targetFragment != null && targetFragment instanceof PushNavigationFragment) {
            // Only a network error schedules the retry; any other error ends with the drain above.
            if (getArguments().getBoolean(KEY_NO_INTERNET_CONNECTION)) {

                // A weak reference keeps the pending Runnable from holding the fragment; if it is
                // collected within the delay, the retry does nothing.
                final WeakReference<Fragment> fragmentReference = new WeakReference<Fragment>(targetFragment);

                final String title = getArguments().getString(KEY_TITLE);
                final String description = getArguments().getString(KEY_FIRST_MESSAGE);

                // After a delay, show the error again while still offline, otherwise reload
                Handler handler = new Handler();
                // Handler is bound to the looper of the thread that closed the dialog and runs the
                // check 2000 ms later.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Fragment targetFragment = fragmentReference.get();
                        if (targetFragment != null && targetFragment instanceof PushNavigationFragment) {
                            // The retry proceeds only when the fragment's isRetrofitable returns
                            // true.
                            if (((PushNavigationFragment) targetFragment).isRetrofitable()) {
                                // While still offline, the error is shown again through
                                // newInstance, which also re-queues the fragment; if another error
                                // dialog is current at that moment, newInstance returns null.
                                if (!ConnectionUtils.isNetworkAvailable(((PushNavigationFragment) targetFragment).getAppContext())) {
                                    ((PushNavigationFragment) targetFragment).showDialog(ErrorInfoFragmentDialog.newInstance(targetFragment,
                                            title, description, true));
                                } else {
                                    EventBusManager.backgroundBus.post(new ReloadThisActivityEvent());
                                }
                            }
                        }
                    }
                }, 2000l);
            }
        }
    }

}
