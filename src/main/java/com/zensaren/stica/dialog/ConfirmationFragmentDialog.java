/*
 * Shows a titled message with one button and reports the outcome to the target fragment, passing
 * along an optional Serializable item unchanged. newInstance stores the title, message, button
 * text and item in the arguments. populateViews, run from onCreateView, reads them back and puts
 * the item into extraItem. A button press dismisses and calls onConfirmed, and a cancel calls
 * onCancelled, each with that item. The listener is the target fragment, cast in onAttach and
 * cleared in onDetach.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zensaren.stica.R;
import com.zensaren.stica.utils.TypefaceManager;

import java.io.Serializable;

public class ConfirmationFragmentDialog extends BaseFragmentDialog {

    @InjectView(R.id.fragment_mcoins_title_textview) TextView mTitleTextView;
    @InjectView(R.id.fragment_general_message_textview) TextView mMessageTextView;
    @InjectView(R.id.fragment_general_button) Button mButton;

    /** -------------------------------------
     *  Keys for fragment arguments
     -------------------------------------- */
    private static String titleKey = "com.zensaren.stica.dialog.ConfirmationFragmentDialog.KEY_TITLE";
    private static String messageKey = "com.zensaren.stica.dialog.ConfirmationFragmentDialog.KEY_MESSAGE";
    private static String buttonTextKey = "com.zensaren.stica.dialog.ConfirmationFragmentDialog.KEY_BUTTON_TEXT";
    /**
     * The optional item is stored under this key only when newInstance receives a non-null item.
     */
    private static String extraSerializableKey = "com.zensaren.stica.dialog.ConfirmationFragmentDialog.KEY_EXTRA_SERIALIZABLE_ITEM";

    private ConfirmationFragmentDialogListener listener;
    /**
     * Stays null until populateViews runs. After that it holds the item from the arguments, which
     * both callbacks pass on.
     */
    private Serializable extraItem;

    public static ConfirmationFragmentDialog newInstance(String title, String message,
    String buttonText, Serializable extraItem) {

        ConfirmationFragmentDialog frag = new ConfirmationFragmentDialog();

        Bundle args = new Bundle();
        args.putString(titleKey, title);
        args.putString(messageKey, message);
        args.putString(buttonTextKey, buttonText);

        // A null item is not stored at all. getSerializable then returns null for the missing key,
        // so both callbacks receive null.
        if(extraItem != null)
            args.putSerializable(extraSerializableKey, extraItem);

        frag.setArguments(args);
        return frag;
    }

    @Override
    public String getDialogTag() {
        return "com.zensaren.stica.dialog.ConfirmationFragmentDialog.DIALOG_TAG";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A null target leaves listener null and silences both callbacks. A target that does
            // not implement the interface throws.
            this.listener = (ConfirmationFragmentDialogListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement ConfirmationFragmentDialogListener");
        }
    }

    @OnClick(R.id.fragment_general_button)
    void onButtonClicked() {
        // dismiss does not go through onCancel, so a button press sends only onConfirmed.
        dismiss();

        if(listener != null) listener.onConfirmed(extraItem);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // A cancel, such as a back press, comes here instead of the button path and sends
        // onCancelled once.
        if(listener != null) listener.onCancelled(extraItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_confirm_with_message, container, false);
        ButterKnife.inject(this, v);
        populateViews();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window w = getDialog().getWindow();
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void populateViews() {
        Bundle args = getArguments();
        // extraItem is assigned here, when the view is created, not in onCreate. A callback that
        // runs before the view exists would therefore pass null.
        extraItem = args.getSerializable(extraSerializableKey);

        String title = args.getString(titleKey);
        String message = args.getString(messageKey);
        String buttonText = args.getString(buttonTextKey);

        mTitleTextView.setTypeface(TypefaceManager.tertiaryTypeface);
        // The button label comes from the arguments and replaces any label the layout set.
        mButton.setText(buttonText);
        mTitleTextView.setText(title);
        mMessageTextView.setText(message);
    }

    /**
     * Implemented by the target fragment. Both methods receive the extra item given to
     * newInstance, or null when none was given.
     */
    public interface ConfirmationFragmentDialogListener {

        /**
         * Call to fragment informing that the user has confirmed
         */
        void onConfirmed(Serializable extraItem);
        /**
         * Call to fragment informing that the user has canceled
         */
        void onCancelled(Serializable extraItem);
    }
}
