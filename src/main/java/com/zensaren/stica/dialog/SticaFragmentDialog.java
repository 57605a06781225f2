/*
 * Shows a dialog with a title, a message, an image and one OK button, fed entirely from its
 * arguments Bundle. newInstance stores the five values under fixed keys; onCreateView inflates the
 * layout, binds the views, and populateViews reads the Bundle back into them while Picasso loads
 * the image, optionally through GrayscaleTransform. The listener is the target fragment, taken in
 * onAttach and dropped in onDetach. An OK click dismisses and reports onOkClicked, while a cancel
 * reports onDismissed. Views exist only between onCreateView and onDestroyView, so populateViews
 * must run inside that window.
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
import com.zensaren.stica.utils.GrayscaleTransform;
import com.zensaren.stica.utils.TypefaceManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class SticaFragmentDialog extends BaseFragmentDialog {

	/**
	 * These keys are shared by newInstance and populateViews; if one side changes alone, getString
	 * returns null and getBoolean returns false for the missing entry.
	 */
	private static String titleArgKey = "title_arg";
	private static String messageArgKey = "message_arg";
	private static String imageArgKey = "image_arg";
	private static String convertToGrayArgKey = "convert_image_to_gray_arg";
	private static String okButtonTextArgKey = "ok_btn_txt_arg";

	@InjectView(R.id.fragment_stica_title)
	TextView mTitleTextView;

	@InjectView(R.id.fragment_stica_message)
	TextView mMessageTextView;

	@InjectView(R.id.fragment_stica_image)
	ImageView mPhotoImageView;

	@InjectView(R.id.fragment_stica_button)
	Button mOkButton;

	private SticaFragmentDialogListener mListener;

	public static SticaFragmentDialog newInstance(String title, String message, String imageUrl, boolean convertToGray, String okBtnTtxt) {
		SticaFragmentDialog fragment = new SticaFragmentDialog();

		//set up args
		Bundle args = new Bundle();
		args.putString(titleArgKey, title);
		args.putString(messageArgKey, message);
		args.putString(imageArgKey, imageUrl);
		args.putBoolean(convertToGrayArgKey, convertToGray);
		args.putString(okButtonTextArgKey, okBtnTtxt);

		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Relies on ButterKnife.inject having already filled the view fields, which onCreateView
	 * guarantees by calling it first.
	 */
	private void populateViews() {
		//first let's get args
		Bundle args = getArguments();
		String title = args.getString(titleArgKey);
		String message = args.getString(messageArgKey);
		String okText = args.getString(okButtonTextArgKey);
		String imageUrl = args.getString(imageArgKey);
		boolean convertToGray = args.getBoolean(convertToGrayArgKey);

		//pump them into the views
		mTitleTextView.setTypeface(TypefaceManager.tertiaryTypeface);
		mTitleTextView.setText(title);

		mMessageTextView.setText(message);
		mOkButton.setText(okText);

		// The same drawable serves as placeholder while loading and as the image when the load
		// fails.
		RequestCreator rc = Picasso.with(getActivity()).load(imageUrl).placeholder(R.drawable.freespiningerror).error(R.drawable.freespiningerror);
		// The transform is added to the same RequestCreator, so it must be applied before into
		// starts the request.
		if (convertToGray) {
			rc.transform(new GrayscaleTransform());
		}
		rc.into(mPhotoImageView);
	}

	@Override
	public String getDialogTag() {
		return "stica_fragment_dialog";
	}

	/* LIFECYCLE */

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// With no target fragment set, getTargetFragment returns null and casting null
			// succeeds, so mListener stays null and the callbacks below are skipped.
			mListener = (SticaFragmentDialogListener) getTargetFragment();
		} catch(ClassCastException cce) {
			throw new ClassCastException("Calling fragment must implement SticaFragmentDialogListener");
		}
	}

	@OnClick(R.id.fragment_stica_button)
	void onButtonOkClick() {
		// Dismissing does not go through onCancel, so an OK click reports only onOkClicked, never
		// onDismissed as well.
		dismiss();
		if (mListener != null) {
			mListener.onOkClicked();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Reached when the user cancels, for example with back or a touch outside, not when the OK
		// button dismisses.
		super.onCancel(dialog);
		if (mListener != null) {
			mListener.onDismissed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 keeps the default dialog theme and only drops the title bar.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_stica, container, false);
		ButterKnife.inject(this, view);
		populateViews();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound fields after the view hierarchy is released, so no view outlives its
		// layout.
		ButterKnife.reset(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		// Done in onStart because the dialog window exists by then; the dialog spans the full
		// width and is as tall as its content.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Resize the window when the software keyboard pops up
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public interface SticaFragmentDialogListener {
		void onDismissed();

		void onOkClicked();
	}

}
