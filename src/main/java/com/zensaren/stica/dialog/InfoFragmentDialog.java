/*
 * Generic dialog with a title, an image, two messages and a button, whose content comes entirely
 * from the arguments Bundle filled by createDialog. On attach, the target fragment is cast to
 * InfoFragmentDialogListener. The button dismisses the dialog and reports onDialogConfirmed, and
 * cancelling reports onDialogCancelled, each with the caller-supplied dialog id so one listener
 * can tell several dialogs apart. Views are bound by ButterKnife in onCreateView and released in
 * onDestroyView, and the window is stretched to full width in onStart.
 */
package com.zensaren.stica.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zensaren.stica.R;
import com.zensaren.stica.utils.TextUtils;
import com.zensaren.stica.utils.TypefaceManager;

import java.io.Serializable;

public class InfoFragmentDialog extends BaseFragmentDialog {

    protected static final String KEY_TITLE = "com.zensaren.stica.dialog.InfoFragmentDialog.KEY_TITLE";

    protected static final String KEY_IMAGE_RESID = "com.zensaren.stica.dialog.InfoFragmentDialog.KEY_IMAGE_RESID";

    protected static final String KEY_FIRST_MESSAGE = "com.zensaren.stica.dialog.InfoFragmentDialog.KEY_FIRST_MESSAGE";

    protected static final String KEY_SECOND_MESSAGE = "com.zensaren.stica.dialog.InfoFragmentDialog.KEY_SECOND_MESSAGE";

    protected static final String KEY_BUTTON_TEXT = "com.zensaren.stica.dialog.InfoFragmentDialog.KEY_BUTTON_TEXT";

    /**
     * Protected like the other keys so subclasses can fill the same Bundle; the id must be
     * Serializable to be stored in the arguments.
     */
    protected static final String KEY_DIALOG_ID = "com.zensaren.stica.dialog.InfoFragmentDialog.KEY_DIALOG_ID";

    private static final String DIALOG_TAG = "com.zensaren.stica.dialog.InfoFragmentDialog.DIALOG_TAG";

    @InjectView(R.id.textview_title)
    TextView mTitleTextView;

    @InjectView(R.id.imageview_photo)
    ImageView mPhotoImageView;

    @InjectView(R.id.textview_first_message)
    TextView mFirstMessageTextView;

    @InjectView(R.id.textview_second_message)
    TextView mSecondMessageTextView;

    @InjectView(R.id.button)
    Button mButton;

    /**
     * Read from the arguments in onCreate and echoed back to the listener unchanged; it may be
     * null.
     */
    private Serializable dialogId;

    /**
     * Null when there is no target fragment; protected so subclasses can clear it.
     */
    protected InfoFragmentDialogListener listener;

    public static InfoFragmentDialog createDialog(Serializable dialogId, String title, String firstMessage, String secondMessage,
            int imageId, String buttonText) {

        InfoFragmentDialog instance = new InfoFragmentDialog();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DIALOG_ID, dialogId);
        args.putString(KEY_TITLE, title);
        args.putInt(KEY_IMAGE_RESID, imageId);
        args.putString(KEY_FIRST_MESSAGE, firstMessage);
        args.putString(KEY_SECOND_MESSAGE, secondMessage);
        args.putString(KEY_BUTTON_TEXT, buttonText);
        instance.setArguments(args);
        return instance;
    }

    public static InfoFragmentDialog createDialogWithoutImage(Serializable dialogId, String title, String firstMessage, String secondMessage,
            String buttonText) {
        // Image resource 0 reaches setImageResource in populateViews, leaving the image view
        // without a drawable.
        return createDialog(dialogId, title, firstMessage, secondMessage, 0, buttonText);
    }

    @Override
    public String getDialogTag() {
        return DIALOG_TAG;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A null target fragment casts to null without error, so the listener is optional;
            // only a target of the wrong type throws.
            listener = (InfoFragmentDialogListener) getTargetFragment();
        } catch (ClassCastException e) {
            // Rethrows with a message naming the required interface; subclasses can catch it
            // around super.onAttach.
            throw new ClassCastException("Calling fragment must implement InfoFragmentDialogListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onDialogCancelled(dialogId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);

        // Read again from the arguments on every creation, so the id survives recreation of the
        // fragment.
        dialogId = getArguments().getSerializable(KEY_DIALOG_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_info, container, false);

        ButterKnife.inject(this, view);

        populateViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @OnClick(R.id.button)
    void onButtonClicked() {
        // The dialog is dismissed before the listener is notified, so the callback runs while the
        // dialog is already closing.
        dismiss();
        if (listener != null) {
            listener.onDialogConfirmed(dialogId);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        // Runs in onStart, once the Dialog and its window exist: full width, height wrapping the
        // content, and resizing for the soft keyboard.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void populateViews() {
        Bundle args = getArguments();

        String title = args.getString(KEY_TITLE);
        String firstMessage = args.getString(KEY_FIRST_MESSAGE);
        String secondMessage = args.getString(KEY_SECOND_MESSAGE);
        String buttonText = args.getString(KEY_BUTTON_TEXT);
        int imageId = args.getInt(KEY_IMAGE_RESID);

        mTitleTextView.setTypeface(TypefaceManager.tertiaryTypeface);

        mButton.setText(buttonText);

        mTitleTextView.setText(title);
        mFirstMessageTextView.setText(firstMessage);
        // The second message view is only ever made visible here, never hidden, so with empty text
        // the layout's own visibility applies.
        if (TextUtils.isNotEmpty(secondMessage)) {
            mSecondMessageTextView.setText(secondMessage);
            mSecondMessageTextView.setVisibility(View.VISIBLE);
        }
        mPhotoImageView.setImageResource(imageId);
    }

    /**
     * Implemented by the target fragment; both callbacks receive the id passed to createDialog.
     */
    public static interface InfoFragmentDialogListener {

        public void onDialogConfirmed(Serializable dialogId);

        public void onDialogCancelled(Serializable dialogId);

    }

}
