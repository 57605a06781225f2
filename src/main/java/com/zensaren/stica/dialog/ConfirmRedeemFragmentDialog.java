/*
 * Asks the user to confirm spending coins on a promo item. newInstance packs the item id and the
 * balances before and after into the arguments. populateViews shows the current balance and a
 * message built from the difference between the two balances. Confirm passes the item id and
 * remaining balance to onRedeemConfirmed, while the cancel button and a dialog cancel both call
 * onRedeemCancelled. The listener is the target fragment, taken in onAttach and dropped in
 * onDetach.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zensaren.stica.R;
import com.zensaren.stica.utils.TypefaceManager;

public class ConfirmRedeemFragmentDialog extends BaseFragmentDialog {

    @InjectView(R.id.fragment_mcoins_title_textview) TextView mTitleText;
    @InjectView(R.id.fragment_balance_textview) TextView mBalanceText;
    @InjectView(R.id.fragment_general_message_textview) TextView mMessageText;

    private ConfirmRedeemFragmentDialogListener listener;

    /** -------------------------------------
     *  Keys for fragment arguments
     -------------------------------------- */
    private static String promoItemIdKey = "com.zensaren.stica.dialog.ConfirmRedeemFragmentDialog.KEY_PROMO_ITEM_ID";
    /**
     * The balances are stored as ints. The cost is not stored; populateViews works it out from
     * them.
     */
    private static String balanceBeforeKey = "com.zensaren.stica.dialog.ConfirmRedeemFragmentDialog.KEY_BALANCE_BEFORE";
    private static String balanceAfterKey = "com.zensaren.stica.dialog.ConfirmRedeemFragmentDialog.KEY_BALANCE_AFTER";

    public static ConfirmRedeemFragmentDialog newInstance(String promoItemId, int balanceBefore, int balanceAfter) {
        ConfirmRedeemFragmentDialog frag = new ConfirmRedeemFragmentDialog();

        Bundle args = new Bundle();
        args.putString(promoItemIdKey, promoItemId);
        args.putInt(balanceBeforeKey, balanceBefore);
        args.putInt(balanceAfterKey, balanceAfter);

        frag.setArguments(args);
        return frag;
    }

    @Override
    public String getDialogTag() {
        return "com.zensaren.stica.dialog.ConfirmRedeemFragmentDialog.DIALOG_TAG";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A null target leaves listener null, and then neither callback is sent. Any other
            // target that does not implement the interface throws with this message.
            this.listener = (ConfirmRedeemFragmentDialogListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement ConfirmRedeemFragmentDialogListener");
        }
    }

    @OnClick(R.id.fragment_cancel_button)
    void onButtonCancelClicked() {
        // dismiss does not go through onCancel, so the cancel button sends onRedeemCancelled only
        // once.
        dismiss();
        if (listener != null) listener.onRedeemCancelled();
    }

    @OnClick(R.id.fragment_confirm_button)
    void onButtonConfirmClicked() {
        // With no listener, confirming only closes the dialog.
        if (listener != null) {
            String promoItemId = getArguments().getString(promoItemIdKey);
            // balanceAfter is passed on exactly as given to newInstance, not worked out again from
            // the cost.
            int balanceAfter = getArguments().getInt(balanceAfterKey);
            listener.onRedeemConfirmed(promoItemId, balanceAfter);
        }
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (listener != null) listener.onRedeemCancelled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_confirm_redeem, container, false);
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
        // ADJUST_RESIZE makes the window resize instead of pan when the soft keyboard opens.
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void populateViews() {
        Bundle args = getArguments();
        int balanceBefore = args.getInt(balanceBeforeKey);
        int balanceAfter = args.getInt(balanceAfterKey);
        // For example, a balance of 500 before and 350 after gives a cost of 150. If after is
        // larger than before, the cost is negative.
        int cost = balanceBefore - balanceAfter;

        mTitleText.setTypeface(TypefaceManager.tertiaryTypeface);
        // Shows the balance before the redeem, turned into text, so 500 becomes "500".
        mBalanceText.setText("" + balanceBefore);
        // The format string gets the cost as its first argument and the coin word as its second.
        // The coin word is the plural form that the cost selects, for example the "one" form for 1
        // and the "other" form for 150 in English.
        mMessageText.setText(String.format(getResources().getString(R.string.alert_dialog_redeem_confirm),
            cost, getResources().getQuantityString(R.plurals.mcoins, cost)));
    }

    /**
     * Implemented by the target fragment. Each way out of the dialog sends exactly one of these
     * methods.
     */
    public interface ConfirmRedeemFragmentDialogListener {

        /**
         * Call to fragment informing that the user has confirmed the redeem
         *
         * @param promoItemId String representing the id of the promo item
         * @param balanceAfter int representing the balance left after redeeming
         */
        void onRedeemConfirmed(String promoItemId, int balanceAfter);

        /**
         * Call to fragment informing that the user has canceled
         */
        void onRedeemCancelled();
    }
}
