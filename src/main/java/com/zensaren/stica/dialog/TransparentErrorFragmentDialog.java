/*
 * Shows an error overlay with a major text, a minor text and one button, filled from its arguments
 * Bundle. newInstance stores the values under public keys; onCreateView binds the views, fills
 * them through populateViews and then caches the dismiss-only flag. When that flag is true, the
 * target fragment need not implement the listener, and neither the button nor a cancel notifies
 * it. Otherwise the button click clears the listener before calling onErrorDismissed, so that path
 * reports once; a cancel also reports. The listener is taken in onAttach and dropped in onDetach.
 */
package com.zensaren.stica.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zensaren.stica.R;
import com.zensaren.stica.utils.TextUtils;

public class TransparentErrorFragmentDialog extends BaseFragmentDialog {

    public static final String KEY_MAJOR_TEXT = "com.zensaren.stica.dialog.TransparentErrorFragmentDialog.KEY_MAJOR_TEXT";
    public static final String KEY_MINOR_TEXT = "com.zensaren.stica.dialog.TransparentErrorFragmentDialog.KEY_MINOR_TEXT";
    public static final String KEY_BUTTON_TEXT = "com.zensaren.stica.dialog.TransparentErrorFragmentDialog.KEY_BUTTON_TEXT";
    /**
     * The keys are public and fully qualified, so other classes can read the same Bundle entries.
     */
    public static final String KEY_DISMISS_ONLY = "com.zensaren.stica.dialog.TransparentErrorFragmentDialog.KEY_DISMISS_ONLY";

	public static final String DIALOG_TAG = "com.zensaren.stica.dialog.TransparentErrorFragmentDialog.DIALOG_TAG";

	@InjectView(R.id.fragment_transparent_error_major_text)
	TextView mMajorText;

	@InjectView(R.id.fragment_transparent_error_minor_text)
	TextView mMinorText;

	@InjectView(R.id.fragment_transparent_error_button)
	Button mButton;

	private TransparentErrorFragmentDialogListener listener;

    private boolean dismissOnly;

	public static TransparentErrorFragmentDialog newInstance(String majorText, String minorText,
            String buttonText, boolean dismissOnly) {
		TransparentErrorFragmentDialog fragment = new TransparentErrorFragmentDialog();

        Bundle args = new Bundle();
        args.putString(KEY_MAJOR_TEXT, majorText);
        args.putString(KEY_MINOR_TEXT, minorText);
        args.putString(KEY_BUTTON_TEXT, buttonText);
        args.putBoolean(KEY_DISMISS_ONLY, dismissOnly);

        fragment.setArguments(args);

		return fragment;
	}

	private void populateViews() {
        Bundle args = getArguments();
        String majorText = args.getString(KEY_MAJOR_TEXT);
        String minorText = args.getString(KEY_MINOR_TEXT);
        String buttonText = args.getString(KEY_BUTTON_TEXT);

        // The major text may be empty; its view is hidden then.
        if (TextUtils.isNotEmpty(majorText))
        {
            mMajorText.setText(majorText);
        }
        else
        {
            mMajorText.setVisibility(View.GONE);
        }

        // The minor and button texts are set as given, with no visibility change, even when they
        // are null or empty.
        mMinorText.setText(minorText);
        mButton.setText(buttonText);
	}

	@Override
	public String getDialogTag() {
		return DIALOG_TAG;
	}

	/* LIFECYCLE */

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A null target fragment casts without error and leaves listener null, which the
			// callbacks check.
			listener = (TransparentErrorFragmentDialogListener) getTargetFragment();
		} catch(ClassCastException cce) {
            // Reads the Bundle here because the dismissOnly field is only set later, in
            // onCreateView.
            if (!getArguments().getBoolean(KEY_DISMISS_ONLY))
            {
                throw new ClassCastException("Calling fragment must implement " +
                                "TransparentErrorFragmentDialogListener");
            }
		}
	}

	@OnClick(R.id.fragment_transparent_error_button)
	void onButtonCancelClicked() {
		dismiss();
        if (!dismissOnly && listener != null) {
            // Clearing the field before the callback means a repeat click finds listener null and
            // does not notify again.
            TransparentErrorFragmentDialogListener listener = this.listener;
            this.listener = null;
            listener.onErrorDismissed();
        }
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
        // Unlike the button path, this keeps the listener, so it is not cleared after reporting.
        if (listener != null && !dismissOnly) {
            listener.onErrorDismissed();
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Frameless dialog using the transparent error style resource.
		setStyle(STYLE_NO_FRAME, R.style.FragmentTransparentErroDialogStyle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_transparent_error, container, false);
		ButterKnife.inject(this, view);
		populateViews();
        // Set after the views are filled and before any click can arrive; it is read again each
        // time the view is recreated.
        dismissOnly = getArguments().getBoolean(KEY_DISMISS_ONLY);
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
		// Cleared so the dialog holds no reference to the target fragment after detaching.
		listener = null;
	}

	public interface TransparentErrorFragmentDialogListener {
		void onErrorDismissed();
	}

}
