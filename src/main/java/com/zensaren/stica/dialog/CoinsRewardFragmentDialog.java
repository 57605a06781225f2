/*
 * Shows a reward dialog with a title, an optional message and a coin count, and blinks the coin
 * row until the dialog goes away. newInstance stores the values as string arguments. onCreateView
 * inflates the layout, binds the fields through ButterKnife and fills them from those arguments,
 * and onResume starts the blinking. onAttach casts the target fragment to the listener, which gets
 * onRewardDismissed when the button is pressed or the dialog is cancelled. The animator listener
 * is cleared in onDestroyView and onDismiss, so the self-restarting fade-in stops.
 */
package com.zensaren.stica.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zensaren.stica.R;
import com.zensaren.stica.animation.BlinkingInterpolator;
import com.zensaren.stica.utils.TextUtils;
import com.zensaren.stica.utils.TypefaceManager;

public class CoinsRewardFragmentDialog extends BaseFragmentDialog {

    /**
     * newInstance writes with these keys and populateViews reads with them, so both must use the
     * same strings for the values to come back.
     */
    private static String titleKey = "com.zensaren.stica.dialog.McoinsAwardFragmentDialog.KEY_TITLE";
    private static String mcoinsCountKey = "com.zensaren.stica.dialog.McoinsAwardFragmentDialog.KEY_MCOINS_COUNT";
    private static String messageKey = "com.zensaren.stica.dialog.McoinsAwardFragmentDialog.KEY_MESSAGE";

    @InjectView(R.id.fragment_mcoins_animation_image) ImageView mAnimationImage;
    @InjectView(R.id.fragment_mcoins_layout) LinearLayout mMcoinsLayout;
    @InjectView(R.id.fragment_mcoins_title_textview) TextView mTitleTextView;
    @InjectView(R.id.fragment_general_message_textview) TextView mMessageTextView;
    @InjectView(R.id.fragment_mcoins_animation_textview) TextView mMcoinsTextView;
    private CoinsRewardFragmentDialogListener listener;

    public static CoinsRewardFragmentDialog newInstance(String title, String message, int mcoinsCount) {
        CoinsRewardFragmentDialog frag = new CoinsRewardFragmentDialog();

        Bundle args = new Bundle();
        args.putString(titleKey, title);
        // The count is stored as text, so 25 becomes "25". populateViews reads it with getString
        // and passes it straight to setText.
        args.putString(mcoinsCountKey, "" + mcoinsCount);
        args.putString(messageKey, message);

        frag.setArguments(args);
        return frag;
    }

    @Override
    public String getDialogTag() {
        return "com.zensaren.stica.dialog.McoinsAwardFragmentDialog.DIALOG_TAG";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A null target fragment casts without error and leaves listener null, which the
            // callbacks below check for. A target of any other non-listener type throws.
            this.listener = (CoinsRewardFragmentDialogListener) getTargetFragment();
        } catch(ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement CoinsAwardFragmentDialogListener");
        }
    }

    @OnClick(R.id.fragment_general_button)
    void onButtonClick(View v) {
        // dismiss does not go through onCancel, so a button press sends onRewardDismissed only
        // from here. A cancel sends it from onCancel instead.
        dismiss();
        if (listener != null) listener.onRewardDismissed();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (listener != null) listener.onRewardDismissed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mcoins_award, container, false);
        ButterKnife.inject(this, v);
        populateViews(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dismiss comes after the reset below when the screen goes under the dialog (a logout),
        // so the blinking stops repeating here.
        mMcoinsLayout.animate().setListener(null);
        ButterKnife.reset(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // mMcoinsLayout is null once ButterKnife.reset has run in onDestroyView, so this guard
        // keeps a later dismiss from throwing.
        if (mMcoinsLayout != null && mMcoinsLayout.animate() != null) mMcoinsLayout.animate().setListener(null);
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume restarts the blink from alpha 0 and replaces the animator's listener with a
        // new one.
        if (getActivity() != null) startBlinking(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Fades mMcoinsLayout from 0 to 1 over the configured interval using BlinkingInterpolator, and
     * replays the frames of mAnimationImage at the start of each fade. The end callback re-arms
     * the same fade, so the cycle loops until the listener is removed.
     */
    private void startBlinking(Context context) {
        // The image's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        final AnimationDrawable drawable = (AnimationDrawable) mAnimationImage.getDrawable();
        drawable.stop();
        final BlinkingInterpolator interpolator = new BlinkingInterpolator(context);
        // The interval is read from an integer resource and used as the duration in milliseconds,
        // for both the first fade and every repeat.
        final int interval = getResources().getInteger(R.integer.animation_blinking_interval);

        // Alpha is set to 0 first so the fade is visible even when the row is already fully
        // opaque.
        mMcoinsLayout.setAlpha(0f);
        mMcoinsLayout
            .animate()
            .alpha(1f)
            .setDuration(interval)
            .setInterpolator(interpolator)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The listener stays set on the animator, so the fade-in repeats until dismissed
                    mMcoinsLayout.setAlpha(0f);
                    mMcoinsLayout
                        .animate()
                        .alpha(1f)
                        .setDuration(interval)
                        .setInterpolator(interpolator);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // start does nothing while the drawable is already running. Stopping first
                    // makes each fade cycle replay the frames from the first one.
                    drawable.stop();
                    drawable.start();
                }
            });
    }

    /**
     * Must run after ButterKnife.inject, because it writes to the bound fields. It reads the
     * values newInstance stored.
     */
    private void populateViews(View v) {
        Bundle args = getArguments();
        String title = args.getString(titleKey);
        String message = args.getString(messageKey);
        String mcoinsCount = args.getString(mcoinsCountKey);

        mTitleTextView.setTypeface(TypefaceManager.tertiaryTypeface);
        // The message view is GONE, taking up no space, whenever TextUtils.isNotEmpty returns
        // false for the message.
        mMessageTextView.setVisibility(TextUtils.isNotEmpty(message) ? View.VISIBLE : View.GONE);
        mTitleTextView.setText(title);
        mMcoinsTextView.setText(mcoinsCount);
        mMessageTextView.setText(message);
    }

    /**
     * Implemented by the target fragment. Both the button path and the cancel path call it.
     */
    public interface CoinsRewardFragmentDialogListener {

        /**
         * Call to fragment informing that the reward dialog has been dismissed
         */
        void onRewardDismissed();
    }
}
