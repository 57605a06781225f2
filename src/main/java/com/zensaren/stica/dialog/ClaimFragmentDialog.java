/*
 * Shows one of three claim messages, chosen by an int type in its arguments, and reports that type
 * back to the target fragment when the user closes it. newInstance stores the type, title and
 * optional extra; onAttach takes the target fragment as the listener; onCreateView reads the type
 * and fills in the title, message and button text. The button dismisses and reports, a cancel
 * reports through onCancel, and onDetach drops the listener. onStart stretches the window to full
 * width.
 */
package com.zensaren.stica.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zensaren.stica.R;
import com.zensaren.stica.utils.TextUtils;

public class ClaimFragmentDialog extends BaseFragmentDialog {

    private static final String DIALOG_TAG = "com.zensaren.stica.dialog.ClaimInvalidFragmentDialog.DIALOG_TAG";
    private static final String KEY_DIALOG_EXTRA = "com.zensaren.stica.dialog.ClaimInvalidFragmentDialog.KEY_DIALOG_EXTRA";
    private static final String KEY_DIALOG_TITLE = "com.zensaren.stica.dialog.ClaimInvalidFragmentDialog.KEY_DIALOG_TITLE";
    private static final String KEY_DIALOG_TYPE = "com.zensaren.stica.dialog.ClaimInvalidFragmentDialog.KEY_DIALOG_TYPE";

    @InjectView(R.id.title)
    TextView mTitleTextView;
    @InjectView(R.id.message)
    TextView mMessageTextView;
    @InjectView(R.id.button)
    Button mButton;

    /**
     * Values for dialogType and for the int passed back to the listener; any other value leaves
     * the layout's own texts in place.
     */
    public static final int DIALOG_TYPE_INVALID_AREA = 0;
    public static final int DIALOG_TYPE_FRAUD = 1;
    public static final int DIALOG_TYPE_CHECK_IN = 2;

    /**
     * Read from the arguments in onCreateView; until then it is 0, the invalid-area value.
     */
    private int dialogType;

    /**
     * Implemented by the target fragment, which gets the dialog's type when the user closes the
     * dialog with its button or by cancelling.
     */
    public interface ClaimFragmentDialogListener {

        public void onClaimDialogResult(int dialogType);
    }

    private ClaimFragmentDialogListener listener;

    public ClaimFragmentDialog() {

    }

    /**
     * Without an extra, the invalid-area message shows nothing after it.
     */
    public static ClaimFragmentDialog newInstance(int dialogType, String title) {
        ClaimFragmentDialog dialog = new ClaimFragmentDialog();

        Bundle args = new Bundle();
        args.putInt(KEY_DIALOG_TYPE, dialogType);
        args.putString(KEY_DIALOG_TITLE, title);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * The extra is appended to the invalid-area message only; the other types ignore it.
     */
    public static ClaimFragmentDialog newInstance(int dialogType, String title, String extra) {
        ClaimFragmentDialog dialog = new ClaimFragmentDialog();

        Bundle args = new Bundle();
        args.putInt(KEY_DIALOG_TYPE, dialogType);
        args.putString(KEY_DIALOG_TITLE, title);
        args.putString(KEY_DIALOG_EXTRA, extra);
        dialog.setArguments(args);

        return dialog;
    }

    private void setupContent() {
        switch (dialogType) {
        case DIALOG_TYPE_INVALID_AREA:
            // Only the invalid-area type takes its title from the arguments, rendered as HTML; an
            // empty or null title keeps the layout's title.
            String title = getArguments().getString(KEY_DIALOG_TITLE);
            if (TextUtils.isNotEmpty(title)) {
                mTitleTextView.setText(Html.fromHtml(title));
            }

            String extra = getArguments().getString(KEY_DIALOG_EXTRA);
            // A non-empty extra follows the message after a blank line, converted from HTML; an
            // empty or null one adds nothing.
            if (TextUtils.isNotEmpty(extra)) {
                extra = "\n\n" + Html.fromHtml(extra);
            } else {
                extra = "";
            }

            // Example: an extra of "<b>x</b>" gives the resource text, a blank line, then x as
            // plain text, since the extra is joined as a String.
            mMessageTextView.setText(getResources().getString(2131165542) + extra);
            mButton.setText(getResources().getString(2131165518));
            break;
        case DIALOG_TYPE_FRAUD:
            // Fraud and check-in use fixed resource texts and ignore the stored title.
            mTitleTextView.setText(getResources().getString(2131165553));
            mMessageTextView.setText(getResources().getString(2131165559));
            mButton.setText(getResources().getString(2131165448));
            break;
        case DIALOG_TYPE_CHECK_IN:
            mTitleTextView.setText(getResources().getString(2131165320));
            mMessageTextView.setText(getResources().getString(2131165556));
            mButton.setText(getResources().getString(2131165557));
            break;
        }
    }

    /**
     * @see com.zensaren.stica.dialog.BaseFragmentDialog#getDialogTag()
     */
    @Override
    public String getDialogTag() {
        return DIALOG_TAG;
    }

    /**
     * @see android.support.v4.app.DialogFragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A null target fragment leaves listener null, and the button then only dismisses; a
            // target that does not implement the interface fails here with the message below.
            listener = (ClaimFragmentDialogListener) getTargetFragment();
        } catch (ClassCastException cce) {
            throw new ClassCastException("Calling fragment must implement ClaimInvalidFragmentDialogListener");
        }
    }

    @OnClick(R.id.button)
    void onButtonClick(View view) {
        // dismiss() does not trigger onCancel, so this is the only report for a button close.
        dismiss();
        if (listener != null) {
            listener.onClaimDialogResult(dialogType);
        }
    }

    /**
     * @see android.support.v4.app.DialogFragment#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel, such as with the back key, skips onButtonClick, so the result is reported here
        // as well.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onClaimDialogResult(dialogType);
        }
    }

    /**
     * @see android.support.v4.app.DialogFragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's title bar and keeps the default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    /**
     * @see android.support.v4.app.DialogFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     *      android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903095, container, false);
        ButterKnife.inject(this, view);

        // A missing type falls back to DIALOG_TYPE_FRAUD.
        dialogType = getArguments().getInt(KEY_DIALOG_TYPE, DIALOG_TYPE_FRAUD);

        setupContent();

        return view;
    }

    /**
     * @see android.support.v4.app.DialogFragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * @see android.support.v4.app.Fragment#onDetach()
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the dialog keeps no reference to the target after detaching; the null checks
        // then skip the callback.
        listener = null;
    }

    /**
     * @see android.support.v4.app.DialogFragment#onDismiss(android.content.DialogInterface)
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * @see android.support.v4.app.DialogFragment#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
        // After super.onStart() the dialog is showing, so the width and height set here replace
        // the window's default size; the keyboard then resizes the window instead of covering it.
        Window window = getDialog().getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
