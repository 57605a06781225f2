/*
 * Shows one promo and the stica it belongs to in a dialog that fills the window. newInstance puts
 * the Promo into the arguments. onCreateView binds the two layouts, wraps each in a view holder
 * and fills the holders from that Promo. Tapping the promo row dismisses the dialog and passes the
 * Promo to the target fragment's listener, which is taken in onAttach and cleared in onDetach. The
 * close button only dismisses.
 */
package com.zensaren.stica.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zensaren.stica.R;
import com.zensaren.stica.api.model.Promo;
import com.zensaren.stica.api.model.Promo.RedeemType;
import com.zensaren.stica.api.model.Stica;
import com.squareup.picasso.Picasso;

public class SticaDetailsFragmentDialog extends BaseFragmentDialog {

    private final static String KEY_PROMO = "com.zensaren.stica.dialog.SticaDetailsFragmentDialog.KEY_PROMO";

    /**
     * Stored with putSerializable, so Promo has to be Serializable and is read back from the
     * arguments in bindArguments.
     */
    public static SticaDetailsFragmentDialog newInstance(Promo promo) {
        SticaDetailsFragmentDialog frag = new SticaDetailsFragmentDialog();
        Bundle args = new Bundle();
        args.putSerializable(KEY_PROMO, promo);
        frag.setArguments(args);
        return frag;
    }

    //==========================================
    // Views
    //==========================================

    @InjectView(R.id.frag_stica_details_layout_header)
    RelativeLayout mLayoutHeader;
    @InjectView(R.id.frag_stica_details_layout_promos)
    LinearLayout mLayoutPromo;

    /**
     * Rebuilt on each onCreateView, and they point into that view hierarchy.
     */
    private HeaderViewHolder headerHolder;
    private PromoViewHolder promoHolder;

    //==========================================
    // Members
    //==========================================

    SticaDetailsFragmentDialogListener listener;

    //==========================================
    // Lifecycle
    //==========================================

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Make sure that the target fragment implements the callback
        try {
            // A null target fragment leaves listener null, and the promo click then does nothing.
            // A target of the wrong type rethrows with a clearer message.
            listener = (SticaDetailsFragmentDialogListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement SticaDetailsFragmentDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar. The window size is set later, in onStart, once the dialog's
        // window is available.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_stica_details, container, false);
        ButterKnife.inject(this, view);

        setupViewHolders();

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
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        // MATCH_PARENT on both axes makes the dialog fill the screen, and ADJUST_RESIZE shrinks
        // the window while the soft keyboard is shown.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    //==========================================
    // Logic
    //==========================================

    private void setupViewHolders(){
        // Needs ButterKnife.inject to have run first, because each holder searches inside an
        // injected layout.
        headerHolder = new HeaderViewHolder(mLayoutHeader);
        promoHolder = new PromoViewHolder(mLayoutPromo);

        bindArguments();
    }

    @Override
    public String getDialogTag() {
        return "com.zensaren.stica.dialog.SticaDetailsFragmentDialog.DIALOG_TAG";
    }

    private void bindArguments() {
        Bundle args = getArguments();
        // The header is filled from promo.stica and the promo section from the promo itself.
        Promo promo = (Promo) args.getSerializable(KEY_PROMO);

        // Bind header
        bindHeader(promo.stica);

        // Bind promo
        bindPromo(promo);
    }

    /**
     * Picasso loads detailImage asynchronously and shows no_image while loading and on failure.
     * The description goes into the next-step view and post goes into the description view.
     */
    private void bindHeader(Stica stica) {
        // Image
        Picasso.with(getActivity()).load(stica.detailImage).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(headerHolder.mPhotoImage);

        // Text
        headerHolder.mTitleText.setText(stica.title);
        headerHolder.mNextStepText.setText(stica.description);
        headerHolder.mDescText.setText(stica.post);

        // Counter
        headerHolder.mCounterText.setVisibility(stica.ownedCount > 1 ? View.VISIBLE : View.GONE);
        // The counter shows only when more than one is owned: 3 shows "3", while 1 hides the view.
        // The text is set either way.
        headerHolder.mCounterText.setText("" + stica.ownedCount);

        // Layout
        headerHolder.mDescText.setPadding(0, 0, 0, 0);
        // Zeroes the description padding and always shows the flag layout, overriding whatever the
        // layout file sets.
        headerHolder.mFlagLayout.setVisibility(View.VISIBLE);
    }

    private void bindPromo(Promo promo) {
        // Text
        promoHolder.mTitleText.setText(Html.fromHtml(promo.title));
        promoHolder.mDateText.setText(promo.date);
        // The claim/redeem line is hidden once the promo is in the wallet.
        promoHolder.mClaimRedeemText.setVisibility(promo.inWallet ? View.GONE : View.VISIBLE);

        // Listener
        promoHolder.mMainLayout.setOnClickListener(new PromoClickListener(this, promo));

        // Claim/Redeem Text
        boolean coinPromo = promo.redeemType == Promo.RedeemType.COIN;
        // When redeemable, amount is the full price; otherwise it is the shortfall. A coin promo
        // needing 100 with 40 current mcoins gives 60, and a stica promo needing 5 with 3 owned
        // gives 2.
        int amount;
        String stringFormat;
        // canRedeem selects the promo_claim format, and otherwise promo_redeem.
        if (promo.canRedeem) {
            amount = coinPromo ? promo.coinsNeeded : promo.sticaNeeded;
            stringFormat = promoHolder.mClaimRedeemText.getContext().getResources().getString(R.string.promo_claim);
        }
        else {
            amount = coinPromo ? promo.coinsNeeded - promo.stica.currentMcoins : promo.sticaNeeded - promo.stica.ownedCount;
            stringFormat = promoHolder.mClaimRedeemText.getContext().getResources().getString(R.string.promo_redeem);
        }
        // The format takes the amount and a plural word chosen by that same amount, from mcoins
        // for coin promos and from stica otherwise, so 1 and 60 can take different word forms.
        promoHolder.mClaimRedeemText.setText(String.format(stringFormat, amount,
                promoHolder.mClaimRedeemText.getContext().getResources().getQuantityString(coinPromo ? R.plurals.mcoins : R.plurals.stica, amount)));

        // Image
        Picasso.with(promoHolder.mPhotoImage.getContext()).load(promo.image).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(promoHolder.mPhotoImage);
    }

    //==========================================
    // Listeners
    //==========================================

    @OnClick(R.id.frag_stica_details_button)
    void onButtonClicked() {
        // Closes without calling the listener.
        dismiss();
    }

    /**
     * Filled by ButterKnife from the header layout passed in. The numeric ids match the header
     * injector's lookups.
     */
    static class HeaderViewHolder {
        @InjectView(2131427507)
        ImageView mPhotoImage;
        @InjectView(2131427506)
        TextView mTitleText;
        @InjectView(2131427585)
        TextView mDescText;
        @InjectView(2131427629)
        TextView mNextStepText;
        @InjectView(2131427601)
        TextView mCounterText;
        @InjectView(2131427628)
        LinearLayout mFlagLayout;

        public HeaderViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Filled from the promo container layout. Its image and title ids repeat the header's, but
     * lookups stay inside this layout.
     */
    static class PromoViewHolder {
        @InjectView(2131427528)
        RelativeLayout mMainLayout;
        @InjectView(2131427507)
        ImageView mPhotoImage;
        @InjectView(2131427506)
        TextView mTitleText;
        @InjectView(2131427602)
        TextView mDateText;
        @InjectView(2131427647)
        TextView mClaimRedeemText;

        public PromoViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Reads dialog.listener at click time rather than capturing it. A click after onDetach finds
     * it null and does nothing.
     */
    static class PromoClickListener implements View.OnClickListener {
        final SticaDetailsFragmentDialog dialog;
        final Promo promo;

        PromoClickListener(SticaDetailsFragmentDialog dialog, Promo promo) {
            this.dialog = dialog;
            this.promo = promo;
        }

        @Override
        public void onClick(View v) {
            if (dialog.listener != null) {
                // Requests the dismiss before notifying, so the target fragment gets the promo
                // with the dialog already on its way out.
                dialog.dismiss();
                dialog.listener.onPromoSelected(promo);
            }
        }
    }

    /**
     * Implemented by the target fragment to receive the promo the user tapped.
     */
    public interface SticaDetailsFragmentDialogListener {
        void onPromoSelected(Promo promo);
    }

}
