/*
 * Shows a sticker exchange between two users and drives it through the server API. The factory
 * methods pack the mode, both stickers, both users and both messages into the arguments bundle,
 * and every later method reads its state back from there. onCreateView injects the views and sets
 * visibility and content per mode. For a new exchange, setupView shows the loader and fetches a
 * token that stays usable for one minute; the confirm button then sends the request with that
 * token and the typed message. For a pending request, accept and reject send an update keyed by
 * erid, and each outcome is shown in a dialog whose callbacks decide whether the activity
 * finishes.
 */
package com.zensaren.stica.fragment.exchange;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.zensaren.stica.R;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.ExchangeRequest;
import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.api.request.model.ExchangeSendRequest;
import com.zensaren.stica.api.request.model.ExchangeShowRequest;
import com.zensaren.stica.api.request.model.ExchangeUpdateRequest;
import com.zensaren.stica.api.response.ExchangeSendResponse;
import com.zensaren.stica.api.response.ExchangeShowResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.dialog.InfoFragmentDialog;
import com.zensaren.stica.dialog.InfoFragmentDialog.InfoFragmentDialogListener;
import com.zensaren.stica.event.ExchangeNotificationReceivedEvent;
import com.zensaren.stica.event.ExpandToolbarEvent;
import com.zensaren.stica.event.ExpandToolbarIfNeededEvent;
import com.zensaren.stica.event.FinishActivityEvent;
import com.zensaren.stica.event.ReloadMainActivityEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.store.UserStore;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.KeyboardUtils;
import com.zensaren.stica.utils.KeyboardUtils.KeyboardVisibilityListener;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.TextUtils;
import com.zensaren.stica.utils.TypefaceManager;
import com.zensaren.stica.utils.mode.ExchangeMode;
import com.zensaren.stica.view.LoaderView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExchangeFragment extends PushNavigationFragment implements InfoFragmentDialogListener {

    /*
     * Constants
     */

    private static final String KEY_MODE = "com.zensaren.stica.fragment.exchange.ExchangeFragment.KEY_MODE";
    /**
     * Keys carry the full class name as a prefix, so they do not clash with other entries in the
     * same bundle.
     */
    private static final String KEY_ERID = "com.zensaren.stica.fragment.exchange.ExchangeFragment.KEY_ERID";
    private static final String KEY_SOURCE_STICA = "com.zensaren.stica.fragment.exchange.ExchangeFragment.KEY_SOURCE_STICA";
    private static final String KEY_TARGET_STICA = "com.zensaren.stica.fragment.exchange.ExchangeFragment.KEY_TARGET_STICA";
    private static final String KEY_SOURCE_USER_UID = "com.zensaren.stica.fragment.exchange.ExchangeFragment.KEY_SOURCE_USER_UID";
    private static final String KEY_SOURCE_USER_NAME = "com.zensaren.stica.fragment.exchange.ExchangeFragment.KEY_SOURCE_USER_NAME";
    private static final String KEY_TARGET_USER_UID = "com.zensaren.stica.fragment.exchange.ExchangeFragment.KEY_TARGET_USER_UID";
    private static final String KEY_TARGET_USER_NAME = "com.zensaren.stica.fragment.exchange.ExchangeFragment.KEY_TARGET_USER_NAME";
    private static final String KEY_SOURCE_MESSAGE = "com.zensaren.stica.fragment.exchange.ExchangeFragment.KEY_SOURCE_MESSAGE";
    private static final String KEY_TARGET_MESSAGE = "com.zensaren.stica.fragment.exchange.ExchangeFragment.KEY_TARGET_MESSAGE";

    /**
     * Placeholder values for a new exchange. The erid is read only in the PENDING branches, and
     * the NEW_EXCHANGE branch of setupButtons never shows the stored messages, so neither
     * placeholder reaches the screen or the server.
     */
    private static final String NO_ERID_NEEDED = "NO_ERID_NEEDED";
    private static final String MESSAGE_NOT_KNOWN_YET = "MESSAGE_NOT_KNOWN_YET";

    /*
     * Injected views
     */

    @InjectView(R.id.layout) LinearLayout mLayout;
    /**
     * Assigned by ButterKnife.inject in onCreateView and nulled by ButterKnife.reset in
     * onDestroyView, so these fields are usable only while the view exists.
     */
    @InjectView(R.id.buttons_layout) LinearLayout mButtonsLayout;
    @InjectView(R.id.new_message_layout_overlay) View mBlackOverlayView;
    @InjectView(R.id.new_message_edit) EditText mNewMessageEdit;
    @InjectView(R.id.left_title_text) TextView mLeftTitleText;
    @InjectView(R.id.right_title_text) TextView mRightTitleText;
    @InjectView(R.id.left_user_text) TextView mLeftUserText;
    @InjectView(R.id.right_user_text) TextView mRightUserText;
    @InjectView(R.id.source_message_text) TextView mSourceMessageText;
    @InjectView(R.id.target_message_text) TextView mTargetMessageText;
    @InjectView(R.id.button_accept) Button mButtonAccept;
    @InjectView(R.id.button_reject) Button mButtonReject;
    @InjectView(R.id.confirm_button) ImageButton mConfirmButton;
    @InjectView(R.id.left_photo_image) ImageView mLeftPhotoImage;
    @InjectView(R.id.right_photo_image) ImageView mRightPhotoImage;
    @InjectView(R.id.loader_view) LoaderView mLoader;

    /*
     * Fields
     */

    private KeyboardVisibilityListener keyboardListener;
    /**
     * Holds the edit text as read by the last sendMessage call, whether or not it was empty. It
     * stays null if Done was never pressed, and that value is what the send and update requests
     * carry.
     */
    private String message;
    /**
     * Set only by showSentDialog; the dialog callbacks use it to tell a successful send apart from
     * the error and expired dialogs.
     */
    private boolean dialogShown = false;
    /**
     * new Handler() binds to the looper of the thread that builds the fragment, so timeoutTask
     * runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Posted by loadExchange after one minute; submitExchange and onDestroyView remove it, so it
     * fires only if nothing was submitted in time on the screen.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            showExpiredDialog();
        }
    };
    /**
     * Set together with token when the show request succeeds. submitExchange measures the token's
     * age from this time.
     */
    long lastRequestTime;
    String token;

    public static ExchangeFragment fromRequest(ExchangeRequest request) {
        // Maps "0" to PENDING, "1" to ACCEPTED and "2" to REJECTED; any other value becomes
        // EXPIRED. status must be non-null, or equals throws a NullPointerException.
        ExchangeMode exchangeMode = request.status.equals("0") ?
                        ExchangeMode.PENDING : request.status.equals("1") ?
                        ExchangeMode.ACCEPTED : request.status.equals("2") ?
                        ExchangeMode.REJECTED : ExchangeMode.EXPIRED;
        // sourceUser and targetUser must be non-null because their uid and name are read directly.
        return ExchangeFragment.createWithArguments(
                exchangeMode,
                request.erid,
                request.sourceStica,
                request.targetStica,
                request.sourceUser.uid,
                request.sourceUser.name,
                request.targetUser.uid,
                request.targetUser.name,
                request.sourceMessage,
                request.targetMessage);
    }

    public static ExchangeFragment newExchange(Stica sourceStica, Stica targetStica,
                                               String sourceUserUid, String sourceUserName,
                                               String targetUserUid, String targetUserName) {
        // A new exchange has no server id and no messages yet, so the placeholders fill those
        // arguments.
        return ExchangeFragment.createWithArguments(ExchangeMode.NEW_EXCHANGE,
                NO_ERID_NEEDED, sourceStica, targetStica, sourceUserUid, sourceUserName,
                targetUserUid, targetUserName, MESSAGE_NOT_KNOWN_YET, MESSAGE_NOT_KNOWN_YET);
    }

    private static ExchangeFragment createWithArguments(ExchangeMode mode, String erid,
                                                        Stica sourceStica,
                                                        Stica targetStica,
                                                        String sourceUserUid,
                                                        String sourceUserName,
                                                        String targetUserUid,
                                                        String targetUserName,
                                                        String sourceMessage,
                                                        String targetMessage) {
        // State goes into the arguments bundle instead of constructor fields, because Android
        // keeps a fragment's arguments when it recreates the fragment.
        ExchangeFragment fragment = new ExchangeFragment();

        Bundle args = new Bundle();
        // The mode and both Stica objects are stored as Serializable, and each reader casts them
        // back to their types.
        args.putSerializable(KEY_MODE, mode);
        args.putString(KEY_ERID, erid);
        args.putSerializable(KEY_SOURCE_STICA, sourceStica);
        args.putSerializable(KEY_TARGET_STICA, targetStica);
        args.putString(KEY_SOURCE_USER_UID, sourceUserUid);
        args.putString(KEY_SOURCE_USER_NAME, sourceUserName);
        args.putString(KEY_TARGET_USER_UID, targetUserUid);
        args.putString(KEY_TARGET_USER_NAME, targetUserName);
        args.putString(KEY_SOURCE_MESSAGE, sourceMessage);
        args.putString(KEY_TARGET_MESSAGE, targetMessage);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Sends both sticker nids and the target uid to the server. On success it stores the returned
     * token and its time, arms the expiry, binds both sides and stops loading. On failure it shows
     * the error dialog instead.
     */
    private void loadExchange() {
        final Stica sourceStica = (Stica) getArguments().getSerializable(KEY_SOURCE_STICA);
        final Stica targetStica = (Stica) getArguments().getSerializable(KEY_TARGET_STICA);
        final String sourceName = getArguments().getString(KEY_SOURCE_USER_NAME);
        String targetUid = getArguments().getString(KEY_TARGET_USER_UID);
        final String targetName = getArguments().getString(KEY_TARGET_USER_NAME);
        ZensaRenStica.getApiService().showExchangeRequest(
                new ExchangeShowRequest(sourceStica.nid, targetStica.nid, targetUid),
                new RetrofitableCallback<ExchangeShowResponse>(this) {
                    @Override
                    public void onSuccess(ExchangeShowResponse exchangeShowResponse, Response response) {
                        // Taken when the response arrives, not when the request was sent, so the
                        // 60000 ms window in submitExchange starts from receipt.
                        lastRequestTime = System.currentTimeMillis();
                        token = exchangeShowResponse.token;
                        // the token is only used for one minute, after that the exchange counts as expired
                        handler.postDelayed(timeoutTask, 60000);
                        // Binding happens here because the NEW_EXCHANGE branch of setupButtons
                        // binds nothing.
                        bindLeftUser(sourceName, sourceStica.title, sourceStica.image);
                        bindRightUser(targetName, targetStica.title, targetStica.image);
                        stopLoading();
                    }

                    @Override
                    public boolean onFailure(RetrofitError error) {
                        // Returning true marks the failure as handled, so no connection error is
                        // shown as well.
                        showErrorDialog();
                        return true;
                    }
                }
        );
    }

    /**
     * The label resource is a format string that receives userName. Picasso shows the square
     * placeholder while the image loads and again if the load fails.
     */
    final void bindLeftUser(String userName, String stickerName, String imageUrl) {
        Context context = getAppContext();
        String leftUserLabelText = context.getString(R.string.exchange_left_user_label_text);
        mLeftUserText.setText(String.format(leftUserLabelText, userName));
        mLeftTitleText.setText(stickerName);
        Picasso.with(context).load(imageUrl).placeholder(R.drawable.image_placeholder_square).error(R.drawable.image_placeholder_square).into(mLeftPhotoImage);
    }

    /**
     * Fills the right-hand side with the same steps as bindLeftUser, using the right views.
     */
    final void bindRightUser(String userName, String stickerName, String imageUrl) {
        Context context = getAppContext();
        String rightUserLabelText = context.getString(R.string.exchange_left_user_label_text);
        mRightUserText.setText(String.format(rightUserLabelText, userName));
        mRightTitleText.setText(stickerName);
        Picasso.with(context).load(imageUrl).placeholder(R.drawable.image_placeholder_square).error(R.drawable.image_placeholder_square).into(mRightPhotoImage);
    }

    /**
     * Compares the logged-in profile's uid with the source uid stored in the arguments.
     * getProfile() must be non-null here. Callers use the result to pick the other party's name
     * and the message view that belongs to the current user.
     */
    private boolean isSourceUser() {
        String sourceUserExchangeRequestUid = getArguments().getString(KEY_SOURCE_USER_UID);
        String appUid = UserStore.getInstance().getProfile().uid;
        return appUid.equals(sourceUserExchangeRequestUid);
    }

    /*
     * UI Methods
     */

    private void setupViews() {
        // setupLoader runs last; it adds a layout listener to the confirm button, whose visibility
        // setupButtons has already set.
        expandToolbarForMode();
        setupButtons();
        setupMessageEdit();
        setupLoader();

    }

    /**
     * The switch has no default, so a null mode throws a NullPointerException, as it does in every
     * other switch on the mode.
     */
    private void expandToolbarForMode() {
        ExchangeMode mode = (ExchangeMode) getArguments().getSerializable(KEY_MODE);
        switch (mode) {
            case NEW_EXCHANGE:
                EventBusManager.defaultBus.post(new ExpandToolbarEvent());
                break;
            case PENDING: case ACCEPTED: case EXPIRED: case REJECTED:
                EventBusManager.defaultBus.post(new ExpandToolbarIfNeededEvent());
                break;
        }
    }

    /**
     * Decides which controls each mode shows. NEW_EXCHANGE keeps only the confirm button. PENDING
     * keeps the accept and reject buttons and hides confirm. ACCEPTED, EXPIRED and REJECTED hide
     * the buttons layout and then fall into the PENDING branch, which hides confirm as well, so
     * those modes show no actions at all. Every mode except NEW_EXCHANGE binds both users and both
     * messages from the arguments.
     */
    private void setupButtons() {
        ExchangeMode exchangeMode = (ExchangeMode) getArguments().getSerializable(KEY_MODE);
        switch (exchangeMode) {
            case NEW_EXCHANGE:
                mButtonsLayout.setVisibility(View.GONE);
                break;
            case ACCEPTED: case EXPIRED: case REJECTED:
                mButtonsLayout.setVisibility(View.GONE);
                // fall through
            case PENDING:
                mConfirmButton.setVisibility(View.GONE);
                Stica sourceStica = (Stica) getArguments().getSerializable(KEY_SOURCE_STICA);
                Stica targetStica = (Stica) getArguments().getSerializable(KEY_TARGET_STICA);
                String sourceName = getArguments().getString(KEY_SOURCE_USER_NAME);
                String targetName = getArguments().getString(KEY_TARGET_USER_NAME);
                String sourceMessage = getArguments().getString(KEY_SOURCE_MESSAGE);
                String targetMessage = getArguments().getString(KEY_TARGET_MESSAGE);
                bindLeftUser(sourceName, sourceStica.title, sourceStica.image);
                bindRightUser(targetName, targetStica.title, targetStica.image);
                setMessageText(mSourceMessageText, sourceMessage);
                setMessageText(mTargetMessageText, targetMessage);
                break;
        }
        // The typefaces are applied in every mode, including to buttons that were just hidden.
        mLeftTitleText.setTypeface(TypefaceManager.tertiaryTypeface);
        mRightTitleText.setTypeface(TypefaceManager.tertiaryTypeface);
        mButtonAccept.setTypeface(TypefaceManager.tertiaryTypeface);
        mButtonReject.setTypeface(TypefaceManager.tertiaryTypeface);
    }

    /**
     * A message can be typed only while the exchange is still open, that is, new or pending.
     */
    private void setupMessageEdit() {
        ExchangeMode exchangeMode = (ExchangeMode) getArguments().getSerializable(KEY_MODE);
        switch (exchangeMode) {
            case NEW_EXCHANGE: case PENDING:
                mNewMessageEdit.setVisibility(View.VISIBLE);
                break;
            case ACCEPTED: case REJECTED: case EXPIRED:
                mNewMessageEdit.setVisibility(View.GONE);
                break;
        }
        mNewMessageEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Losing focus, whether through Done, an overlay touch or the keyboard
                    // closing, always hides the keyboard.
                    KeyboardUtils.hideKeyboard(getAppContext(), getView());
                }
            }
        });
        mNewMessageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done commits the text and then clears focus, which in turn makes the focus
                // listener hide the keyboard. Returning true consumes the action; any other action
                // is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendMessage();
                    mNewMessageEdit.clearFocus();
                    return true;
                }
                return false;
            }
        });
        setupKeyboardListener();
    }

    /**
     * Starts with the loader hidden and the overlay fully transparent. The confirm button has no
     * height until layout, so the listener waits for a positive height and removes itself before
     * changing anything; requestLayout would otherwise fire it again. It then gives the button a
     * negative top margin of half its height. Example: a height of 120 gives topMargin = -60,
     * which pulls the button halfway up over the view above it. The removal method was renamed in
     * API 16, hence the version check.
     */
    private void setupLoader() {
        mLoader.hideLoader();
        mBlackOverlayView.setAlpha(0f);
        mConfirmButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float buttonHeight = mConfirmButton.getHeight();
                if (buttonHeight > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mConfirmButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mConfirmButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mConfirmButton.getLayoutParams();
                    layoutParams.topMargin = (int) (-buttonHeight / 2);
                    mConfirmButton.requestLayout();
                }
            }
        });
    }

    /**
     * Fades the overlay to alpha 1 when the keyboard shows and back to 0 when it hides. The
     * overlay is made visible at the start of either animation so it stays visible while fading
     * out, and it is set to GONE only when a hiding fade ends. The listener is registered with the
     * activity and removed in onDestroyView.
     */
    private void setupKeyboardListener() {
        keyboardListener = new KeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(final boolean visible) {
                if (!visible) {
                    mNewMessageEdit.clearFocus();
                }
                mBlackOverlayView.animate().setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mBlackOverlayView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!visible) {
                            mBlackOverlayView.setVisibility(View.GONE);
                        }
                    }
                }).alpha(visible ? 1 : 0).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            }
        };
        KeyboardUtils.addVisibilityListener(getActivity(), keyboardListener);
    }

    /**
     * A null or empty message hides the view entirely instead of showing a blank line, as decided
     * by isNotEmpty.
     */
    private void setMessageText(TextView textView, String message) {
        textView.setText(message);
        textView.setVisibility(com.zensaren.stica.utils.TextUtils.isNotEmpty(message) ? View.VISIBLE : View.GONE);
    }

    /**
     * Always stores the edit text in message, even when it is empty. Only non-empty text is shown,
     * and it goes to the message view of the side the current user is on (source or target). The
     * edit is then cleared and slides down by its own height.
     */
    final void sendMessage() {
        message = mNewMessageEdit.getText().toString();
        if (com.zensaren.stica.utils.TextUtils.isNotEmpty(message)) {
            TextView messageTextView = isSourceUser() ? mSourceMessageText : mTargetMessageText;
            setMessageText(messageTextView, message);
            mNewMessageEdit.setText("");
            mNewMessageEdit.animate()
                    .translationY(mNewMessageEdit.getHeight())
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(getAppContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
        }
    }

    /**
     * Removing all handler callbacks first cancels timeoutTask, so the expired dialog cannot
     * appear once a submission has started. The loader then disables the confirm button and the
     * edit until stopLoading runs. The mode picks the call: NEW_EXCHANGE sends a new request with
     * the token, and PENDING accepts the existing request by erid.
     */
    private void submitExchange() {
        handler.removeCallbacksAndMessages(null);
        addLoaderView(mLayout);
        ExchangeMode exchangeMode = (ExchangeMode) getArguments().getSerializable(KEY_MODE);
        switch (exchangeMode) {
            case NEW_EXCHANGE:
                long now = System.currentTimeMillis();
                // The send goes through only with a non-empty token younger than one minute.
                // Example: lastRequestTime = 1000 and now = 61000 give a difference of 60000,
                // which fails the check and shows the error dialog; now = 60999 would pass.
                if (!com.zensaren.stica.utils.TextUtils.isNotEmpty(token) || (now - lastRequestTime >= 60000)) {
                    showErrorDialog();
                    return;
                } else {
                    Stica sourceStica = (Stica) getArguments().getSerializable(KEY_SOURCE_STICA);
                    Stica targetStica = (Stica) getArguments().getSerializable(KEY_TARGET_STICA);
                    String targetUid = getArguments().getString(KEY_TARGET_USER_UID);
                    ZensaRenStica.getApiService().sendExchangeRequest(
                            new ExchangeSendRequest(sourceStica.nid, targetStica.nid, targetUid, token, message),
                            new RetrofitableCallback<ExchangeSendResponse>(this) {
                                @Override
                                public void onSuccess(ExchangeSendResponse exchangeSendResponse, Response response) {
                                    showSentDialog();
                                    // true is passed for a new exchange, while the accept and
                                    // reject paths pass false.
                                    EventBusManager.defaultBus.postSticky(new ReloadMainActivityEvent(true));
                                }

                                @Override
                                public boolean onFailure(RetrofitError error) {
                                    showErrorDialog();
                                    return true;
                                }
                            }
                    );
                }
                break;
            case PENDING:
                // Here erid is the server id that fromRequest stored, never the NO_ERID_NEEDED
                // placeholder.
                String erid = getArguments().getString(KEY_ERID);
                ZensaRenStica.getApiService().updateExchangeRequest(
                        new ExchangeUpdateRequest(erid, ExchangeUpdateRequest.Status.ACCEPT, message),
                        new RetrofitableCallback<Object>(this) {
                            @Override
                            public void onSuccess(Object result, Response response) {
                                EventBusManager.defaultBus.postSticky(new ReloadMainActivityEvent(false));
                                EventBusManager.defaultBus.post(new ExchangeNotificationReceivedEvent());
                                showAcceptedDialog();
                                stopLoading();
                            }

                            @Override
                            public boolean onFailure(RetrofitError error) {
                                showErrorDialog();
                                return true;
                            }
                        }
                );
                break;
        }
    }

    /**
     * Only a PENDING request can be rejected. It sends the same update as accepting, but with the
     * REJECT status and the current message.
     */
    private void rejectExchange() {
        addLoaderView(mLayout);
        ExchangeMode exchangeMode = (ExchangeMode) getArguments().getSerializable(KEY_MODE);
        switch (exchangeMode) {
            case PENDING:
                String erid = getArguments().getString(KEY_ERID);
                ZensaRenStica.getApiService().updateExchangeRequest(
                        new ExchangeUpdateRequest(erid, ExchangeUpdateRequest.Status.REJECT, message),
                        new RetrofitableCallback<Object>(this) {
                            @Override
                            public void onSuccess(Object result, Response response) {
                                EventBusManager.defaultBus.postSticky(new ReloadMainActivityEvent(false));
                                EventBusManager.defaultBus.post(new ExchangeNotificationReceivedEvent());
                                showRejectedDialog();
                                stopLoading();
                            }

                            @Override
                            public boolean onFailure(RetrofitError error) {
                                showErrorDialog();
                                return true;
                            }
                        }
                );
                break;
        }
    }

    /**
     * Shown when timeoutTask fires. Because the mode is NEW_EXCHANGE and dialogShown is still
     * false, closing it goes to updateActivityState.
     */
    final void showExpiredDialog() {
        Resources resources = getAppContext().getResources();
        InfoFragmentDialog dialog = InfoFragmentDialog.createDialogWithoutImage(
                null, resources.getString(R.string.exchange_expired_title_text),
                resources.getString(R.string.exchange_expired_message_text), null, resources.getString(R.string.dialog_ok_button_text));
        showDialog(dialog);
    }

    /**
     * Shared by every failed request and by an expired or missing token in submitExchange.
     */
    final void showErrorDialog() {
        Resources resources = getAppContext().getResources();
        InfoFragmentDialog dialog = InfoFragmentDialog.createDialogWithoutImage(
                null, resources.getString(R.string.exchange_internet_error_title_text),
                resources.getString(R.string.exchange_internet_error_message_text), null, resources.getString(R.string.dialog_ok_button_text));
        showDialog(dialog);
    }

    final void showSentDialog() {
        // Set before the dialog appears, so that both dialog callbacks finish the activity after a
        // successful send.
        dialogShown = true;
        Resources resources = getAppContext().getResources();
        InfoFragmentDialog dialog = InfoFragmentDialog.createDialog(
                null, resources.getString(R.string.exchange_request_sent_title_text),
                resources.getString(R.string.exchange_request_sent_message_text), null,
                R.drawable.je_exchange_notification_status_icon, resources.getString(R.string.got_it_button_text));
        showDialog(dialog);
    }

    final void showAcceptedDialog() {
        // The accepted message names the other party: the target if the current user is the
        // source, and the source otherwise.
        String targetUserName = isSourceUser() ? getArguments().getString(KEY_TARGET_USER_NAME)
                : getArguments().getString(KEY_SOURCE_USER_NAME);
        Resources resources = getAppContext().getResources();
        InfoFragmentDialog dialog = InfoFragmentDialog.createDialogWithoutImage(
                null, resources.getString(R.string.exchange_request_accepted_title_text),
                String.format(resources.getString(R.string.exchange_request_accepted_message_text), targetUserName), null,
                resources.getString(R.string.got_it_button_text));
        showDialog(dialog);
    }

    final void showRejectedDialog() {
        Resources resources = getAppContext().getResources();
        InfoFragmentDialog dialog = InfoFragmentDialog.createDialogWithoutImage(
                null, resources.getString(R.string.exchange_request_rejected_title_text),
                resources.getString(R.string.exchange_request_rejected_message_text), null,
                resources.getString(R.string.dialog_ok_button_text));
        showDialog(dialog);
    }

    /*
     * InfoFragmentDialogListener methods
     */

    @Override
    public void onDialogConfirmed(Serializable tag) {
        // For NEW_EXCHANGE, if the sent dialog was never shown (the error or expired dialog), it
        // calls updateActivityState. Every other case finishes the activity. Example: an error
        // dialog on a new exchange leads to updateActivityState, while any dialog on a pending
        // request leads to FinishActivityEvent.
        ExchangeMode exchangeMode = (ExchangeMode) getArguments().getSerializable(KEY_MODE);
        if (exchangeMode == ExchangeMode.NEW_EXCHANGE && !dialogShown) {
            updateActivityState();
        } else {
            EventBusManager.defaultBus.post(new FinishActivityEvent());
        }
    }

    @Override
    public void onDialogCancelled(Serializable tag) {
        // Cancelling a dialog takes the same branches as confirming it.
        ExchangeMode exchangeMode = (ExchangeMode) getArguments().getSerializable(KEY_MODE);
        if (exchangeMode == ExchangeMode.NEW_EXCHANGE && !dialogShown) {
            updateActivityState();
        } else {
            EventBusManager.defaultBus.post(new FinishActivityEvent());
        }
    }

    /*
     * PushNavigationFragment methods
     */

    @Override
    public PushNavigationFragmentDescription createDescription(Context context) {
        // The title names the other party, chosen the same way as in showAcceptedDialog.
        // NEW_EXCHANGE uses its own title format, and every other mode shares the detail format.
        boolean isSourceUser = isSourceUser();
        ExchangeMode exchangeMode = (ExchangeMode) getArguments().getSerializable(KEY_MODE);
        String userName = isSourceUser ? getArguments().getString(KEY_TARGET_USER_NAME) :
                getArguments().getString(KEY_SOURCE_USER_NAME);
        String title;
        switch (exchangeMode) {
            case NEW_EXCHANGE:
                title = String.format(context.getString(R.string.activity_new_exchange_title_text),
                        TextUtils.replaceWhitespaceWithResourceChar(context, userName));
                break;
            case PENDING: case ACCEPTED: case REJECTED: case EXPIRED:
            default:
                title = String.format(context.getString(R.string.exchange_detail_activity_title_text),
                        TextUtils.replaceWhitespaceWithResourceChar(context, userName));
                break;
        }
        return new PushNavigationFragmentDescription(title, false, false, true);
    }

    @Override
    public void setupView(View view) {
        ExchangeMode exchangeMode = (ExchangeMode) getArguments().getSerializable(KEY_MODE);
        // Only a new exchange needs a server round trip. In every other mode, setupButtons has
        // already bound everything from the arguments.
        if (exchangeMode == ExchangeMode.NEW_EXCHANGE) {
            addLoaderView(mLayout);
            loadExchange();
        }
    }

    @Override
    public void startLoading() {

    }

    /**
     * Reverses addLoaderView, re-enabling the inputs it disabled.
     */
    @Override
    public void stopLoading() {
        mLoader.hideLoader();
        mConfirmButton.setEnabled(true);
        mNewMessageEdit.setEnabled(true);
    }

    @Override
    public void addLoaderView(View view) {
        // Disabling the confirm button and the edit while a request is in flight prevents a second
        // submission and stops the message from changing after it was sent.
        mLoader.showContent(view);
        mConfirmButton.setEnabled(false);
        mNewMessageEdit.setEnabled(false);
    }

    /*
     * Android lifecycle methods
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        View view = inflater.inflate(R.layout.fragment_exchange, container, false);
        // Must run before setupViews, which reads the injected fields.
        ButterKnife.inject(this, view);

        setupViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard listener animates mBlackOverlayView, so it is removed before
        // ButterKnife.reset nulls that field.
        KeyboardUtils.removeVisibilityListener(getActivity(), keyboardListener);
        // The expiry goes with the view; a new view loads a new token and posts it again.
        handler.removeCallbacksAndMessages(null);
        ButterKnife.reset(this);
    }

    /*
     * Butterknife methods
     */

    @OnTouch(R.id.new_message_layout_overlay)
    boolean onBlackOverlayTouched() {
        // Clearing focus makes the focus listener hide the keyboard. Returning false leaves the
        // touch unconsumed.
        mNewMessageEdit.clearFocus();
        return false;
    }

    @OnClick(R.id.confirm_button)
    void onConfirmButtonClicked() {
        // The confirm button and the accept button share submitExchange, and the mode decides
        // whether it sends a new request or accepts a pending one.
        submitExchange();
    }

    @OnClick(R.id.button_accept)
    void onAcceptButtonClicked() {
        submitExchange();
    }

    @OnClick(R.id.button_reject)
    void onRejectButtonClicked() {
        // rejectExchange sends a request only in PENDING mode.
        rejectExchange();
    }

}
