/*
 * Shows a small frameless popup of one of two kinds, chosen by the Type stored in its arguments,
 * which picks the layout, the window position and the preference flag it sets. onCreateView
 * injects the text view, then positions the window, sets the typeface and starts a timer that
 * closes the popup; a touch also closes it. On closing, onDismiss (and onCancel) records in
 * SharedPreferencesManager that this kind of popup was seen.
 */
package com.zensaren.stica.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.utils.SharedPreferencesManager;
import com.zensaren.stica.utils.TypefaceManager;

public class BlackPopupFragmentDialog extends BaseFragmentDialog {

	private static final String KEY_TYPE = "com.zensaren.stica.dialog.BlackPopupFragmentDialog.KEY_TYPE";
	private static final String DIALOG_TAG = "com.zensaren.stica.dialog.BlackPopupFragmentDialog.DIALOG_TAG";

	@InjectView(R.id.text)
	TextView mText;

	public enum Type {
		REDEMPTION, LUCKY_SPIN;
	}

	public BlackPopupFragmentDialog() {

	}

	public static BlackPopupFragmentDialog newInstance(Type type) {
		BlackPopupFragmentDialog dialog = new BlackPopupFragmentDialog();
		Bundle args = new Bundle();
		args.putSerializable(KEY_TYPE, type);
		dialog.setArguments(args);
		return dialog;
	}

	private void setupWindow() {
		// A null or missing Type makes the switch below throw, so the arguments must come from
		// newInstance.
		Type type = (Type) getArguments().getSerializable(KEY_TYPE);
		Window window = getDialog().getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(2131624048);
		// Each setFlags call masks only its own flag, so both end up set: touches outside pass to
		// the window behind, and the popup is still told about them.
		window.setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL, LayoutParams.FLAG_NOT_TOUCH_MODAL);
		window.setFlags(LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		// Any touch the popup sees, inside or outside, closes it; returning false leaves the event
		// unconsumed.
		window.getDecorView().setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});

		LayoutParams layoutParams = window.getAttributes();
		switch (type) {
		case REDEMPTION:
			window.setGravity(Gravity.TOP | Gravity.LEFT);
			TypedValue tv = new TypedValue();
			int actionBarHeight = 0;
			// If the theme has no action bar size, the offset stays 0 and the popup sits in the
			// top-left corner.
			if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources()
						.getDisplayMetrics());
			}
			// With LEFT gravity, x shifts the popup right, here by the action bar height in
			// pixels.
			layoutParams.x = actionBarHeight;
			break;
		case LUCKY_SPIN:
			window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			// With BOTTOM gravity, y lifts the popup up from the bottom edge by the sum of the two
			// dimensions.
			layoutParams.y = getResources().getDimensionPixelSize(2131361880)
					+ getResources().getDimensionPixelSize(2131361881);
			break;
		}
		window.setAttributes(layoutParams);
	}

	private void setupText() {
		mText.setTypeface(TypefaceManager.tertiaryTypeface);
	}

	private void scheduleAutoDismiss() {
		// The runnable holds the fragment, and if it fires after the dialog has been dismissed,
		// dismiss() is called a second time. Once the screen has gone (or is stopped) there is no
		// fragment manager to dismiss through (or it may not change), so it closes only while added.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isAdded()) {
					dismissAllowingStateLoss();
				}
			}
		}, 3000 + getResources().getInteger(android.R.integer.config_mediumAnimTime));
	}

	private void saveDismissedState() {
		// Only the flag for this popup's Type is set; both branches store true, so running this
		// more than once has no further effect.
		switch ((Type) getArguments().getSerializable(KEY_TYPE)) {
		case REDEMPTION:
			SharedPreferencesManager.getInstance().setRedemptionPopupSeen(true);
			break;
		case LUCKY_SPIN:
			SharedPreferencesManager.getInstance().setLuckySpinPopupSeen(true);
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
	 * @see android.support.v4.app.DialogFragment#onCancel(android.content.DialogInterface)
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// A cancel also ends in onDismiss, which writes the same flag again.
		saveDismissedState();
	}

	/**
	 * @see android.support.v4.app.DialogFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, 2131624050);
	}

	/**
	 * @see android.support.v4.app.DialogFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
	 *      android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Type type = (Type) getArguments().getSerializable(KEY_TYPE);
		// REDEMPTION has its own layout; the other Type gets the second one.
		View view = inflater.inflate(type == Type.REDEMPTION ? 2130903102
				: 2130903100, container, false);
		ButterKnife.inject(this, view);
		// getDialog() must already exist here, so this fragment works only when shown as a dialog,
		// not when embedded as a plain fragment.
		setupWindow();
		setupText();
		scheduleAutoDismiss();
		return view;
	}

	/**
	 * @see android.support.v4.app.DialogFragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears mText so the fragment keeps no reference to the destroyed view; the delayed close
		// only checks isAdded and never touches mText.
		ButterKnife.reset(this);
	}

	/**
	 * @see android.support.v4.app.DialogFragment#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		saveDismissedState();
	}

}
