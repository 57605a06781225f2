/*
 * Shows a frameless full-screen dialog with a spin cost passed in as a string, and lets the user
 * confirm or cancel the spin. newInstance stores the cost in the arguments. onCreateView binds the
 * views and writes the cost followed by a unit string. The buttons and onCancel report back
 * through the listener taken from the target fragment in onAttach. The listener is cleared in
 * onDetach, and every callback is skipped while it is null.
 */
package com.zensaren.stica.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zensaren.stica.R;

public class SpinDescriptionFragmentDialog extends BaseFragmentDialog {

    private final static String KEY_SPIN_COST = "com.zensaren.stica.dialog.SpinDescriptionFragmentDialog.KEY_SPIN_COST";

    /**
     * The cost lives in the arguments bundle, not a field, so it is still there when the framework
     * recreates the fragment.
     */
    public static SpinDescriptionFragmentDialog newInstance(String spinCost) {
        SpinDescriptionFragmentDialog frag = new SpinDescriptionFragmentDialog();
        Bundle args = new Bundle();
        args.putString(KEY_SPIN_COST, spinCost);
        frag.setArguments(args);
        return frag;
    }

    //==========================================
    // Views
    //==========================================

    @InjectView(R.id.frag_spin_text_spin_cost)
    TextView mSpinCostText;

    //==========================================
    // Members
    //==========================================

    private SpinDescriptionFragmentDialogListener listener;

    //==========================================
    // Lifecycle
    //==========================================

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Make sure that the target fragment implements the callback
        try {
            // A target of the wrong type rethrows with a clearer message. A null target fragment
            // casts to null and leaves listener null, which the callbacks then skip.
            listener = (SpinDescriptionFragmentDialogListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement SpinDescriptionFragmentDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog and its window are built.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_spin_description, container, false);
        // Binding has to run before populateSpinCost, which writes into mSpinCostText.
        ButterKnife.inject(this, view);

        populateSpinCost();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mSpinCostText so the destroyed view hierarchy is no longer referenced.
        ButterKnife.reset(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached on back press or an outside tap, and reported as a cancelled spin.
        if (listener != null){
            listener.onSpinCancelled();
        }
    }

    //==========================================
    // Logic
    //==========================================

    @Override
    public String getDialogTag() {
        return "com.zensaren.stica.dialog.SpinDescriptionFragmentDialog.DIALOG_TAG";
    }

    private void populateSpinCost() {
        Bundle args = getArguments();
        // Assumes the arguments from newInstance are present. For a cost of "50" the text becomes
        // "50 " followed by the spin_mcoin string.
        mSpinCostText.setText(args.getString(KEY_SPIN_COST) + " " + getResources().getString(R.string.spin_mcoin));
    }

    //==========================================
    // Listeners
    //==========================================

    @OnClick(R.id.frag_spin_button_cancel)
    void onButtonCancelClicked() {
        // The listener is cleared before the callback runs, so a second cancel click, or a later
        // onCancel, reports nothing.
        if (listener != null) {
            SpinDescriptionFragmentDialogListener buffer = listener;
            listener = null;
            buffer.onSpinCancelled();
        }
    }

    @OnClick(R.id.frag_spin_button_spin)
    void onButtonSpinClicked() {
        // Notifies first, then dismisses. With no listener the click is ignored and the dialog
        // stays open.
        if (listener != null) {
            listener.onSpinConfirmed();
            dismiss();
        }
    }

    /**
     * Implemented by the target fragment. onSpinCancelled can come from the cancel button or from
     * onCancel.
     */
    public interface SpinDescriptionFragmentDialogListener {
        void onSpinConfirmed();
        void onSpinCancelled();
    }

}
