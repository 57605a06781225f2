/*
 * Shows an information dialog with a title, two messages and an OK button, and reports its closing
 * to the host activity. onAttach requires the activity to implement the nested listener interface
 * and keeps a reference to it. onDismiss and onCancel each call the listener and then clear the
 * field, so at most one report goes out, and onDetach clears it as well. Views are bound in
 * onCreateView before setupViews fills them, and the window is sized in onStart.
 */
package com.zensaren.stica.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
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

/**
 * Information XiaomiInfoFragmentDialog class.
 *
 */
public class XiaomiInfoFragmentDialog extends BaseFragmentDialog {

    /**
     * The single callback runs on dismiss or cancel, whichever comes first.
     */
    public interface XiaomiInfoFragmentDialogListener {
        void onInfoDialogDismissed();
    }

    // Views
    @InjectView(R.id.title_text_view)
    TextView mTitleTextView;
    @InjectView(R.id.first_message_text_view)
    TextView mFirstMessageTextView;
    @InjectView(R.id.second_message_text_view)
    TextView mSecondMessageTextView;
    @InjectView(R.id.dialog_button)
    Button mButton;

    // Listener
    protected XiaomiInfoFragmentDialogListener listener;

    // Factory
    public static XiaomiInfoFragmentDialog newInstance() {
        return new XiaomiInfoFragmentDialog();
    }

    /**
     * Reads strings through getActivity, so it works only while the fragment is attached; getText
     * keeps any styling spans in the message resources, which getString would drop.
     */
    private void setupViews() {

        mButton.setText(getActivity().getString(R.string.dialog_info_button_ok_label));
        mTitleTextView.setTypeface(TypefaceManager.tertiaryTypeface);
        mTitleTextView.setText(getActivity().getString(R.string.dialog_info_title));
        mFirstMessageTextView.setText(getActivity().getText(R.string.dialog_info_first_message_xiaomi));
        mSecondMessageTextView.setVisibility(View.VISIBLE);
        mSecondMessageTextView.setTypeface(TypefaceManager.lightTypeface, Typeface.NORMAL);
        mSecondMessageTextView.setText(getActivity().getText(R.string.dialog_info_second_message_xiaomi));
    }

    /*
    ** BaseFragmentDialog implementation
     */
    @Override
    public String getDialogTag() {
        return "com.zensaren.stica.dialog.XiaomiInfoFragmentDialog.DIALOG_TAG";
    }

    /*
    ** Fragment overrides
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // We assume that this is attached to an activity implementing XiaomiInfoFragmentDialogListener
        try {
            // A host that does not implement the listener fails here, at attach time, and not
            // later at close.
            listener = (XiaomiInfoFragmentDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling activity must implement InfoFragmentDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title-less dialog style with the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_information, container, false);

        // Binding must come first, because setupViews writes to the injected fields.
        ButterKnife.inject(this, view);

        // Views initialization
        setupViews();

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

        // Drops the activity reference once the fragment is detached.
        listener = null;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.dialog_button)
    void onButtonClicked() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The field is cleared after the call, so a cancel followed by a dismiss reports only
        // once.
        if(listener != null) {
            listener.onInfoDialogDismissed();
            listener = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if(listener != null) {
            listener.onInfoDialogDismissed();
            listener = null;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Full width, with height fitted to the content; done in onStart because the dialog's
        // window exists by then.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

}
