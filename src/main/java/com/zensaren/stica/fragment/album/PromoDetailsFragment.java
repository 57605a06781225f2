package com.zensaren.stica.fragment.album;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zensaren.stica.R;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.Promo;
import com.zensaren.stica.api.model.Promo.RedeemType;
import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.api.request.model.PromoDetails;
import com.zensaren.stica.api.request.model.Redeem;
import com.zensaren.stica.dialog.ConfirmRedeemFragmentDialog.ConfirmRedeemFragmentDialogListener;
import com.zensaren.stica.dialog.InfoFragmentDialog.InfoFragmentDialogListener;
import com.zensaren.stica.event.NavigateToCollectionsEvent;
import com.zensaren.stica.event.ShowRedemptionPopupEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.wallet.ClaimFragment;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;

import java.io.Serializable;

public class PromoDetailsFragment extends PushNavigationFragment implements ConfirmRedeemFragmentDialogListener, InfoFragmentDialogListener {

	public static final String TAG=PromoDetailsFragment.class.getSimpleName();

	@InjectView(R.id.promo_description_text)TextView mDescriptionText;
	@InjectView(R.id.promo_conditions_text)TextView mConditionsText;
	@InjectView(R.id.promo_image)ImageView mPromoImage;
	@InjectView(R.id.promo_title)TextView mTitleText;
	@InjectView(R.id.promo_date)TextView mDateText;
	@InjectView(R.id.promo_claim_button)Button mClaimButton;
	@InjectView(R.id.promo_redeem_button)Button mRedeemButton;
	@InjectView(R.id.promo_redeem_text)TextView mClaimRedeemText;

	private static final String KEY_PROMO_ITEM="com.zensaren.stica.fragment.wallet.PromoDetailsFragment.KEY_PROMO_ITEM";
	private static final String KEY_STICA="com.zensaren.stica.fragment.wallet.PromoDetailsFragment.KEY_STICA";

	Stica stica;
	Promo promo;

	/**
	 * Both values travel as Serializable arguments so they survive fragment recreation.
	 */
	public static PromoDetailsFragment newInstance(Promo promoItem, Stica stica){
		PromoDetailsFragment fragment=new PromoDetailsFragment();
		Bundle args=new Bundle();
		args.putSerializable(KEY_STICA, stica);
		args.putSerializable(KEY_PROMO_ITEM, promoItem);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public PushNavigationFragmentDescription createDescription(Context appContext){
		return new PushNavigationFragmentDescription(appContext.getResources().getString(R.string.promo_details_title));
	}

	@Override
	public void setupView(View fragmentView){
		addLoaderView(fragmentView);
		loadPromoDetails();
	}

	final void loadPromoDetails(){
		// Only the id is sent; the callback replaces promo with the full server copy, so fields
		// read later come from that response.
		PromoDetails promoDetails=new PromoDetails(promo.promoItemId);
		ZensaRenStica.getApiService().getPromoDetails(promoDetails, new PromoDetailsFragment$1(this, this));
	}

	private void startPromptRedeem(){

		// getView() is used because the loader is attached to the current fragment view; this runs
		// only from button clicks, after the view exists.
		addLoaderView(getView());
		ZensaRenStica.getApiService().getPromptRedeem(new Redeem(promo.promoItemId), new PromoDetailsFragment$2(this, this));
	}

	private void startRedeem(){

		addLoaderView(getView());
		ZensaRenStica.getApiService().redeem(new Redeem(promo.promoItemId), new PromoDetailsFragment$3(this, this));
	}

	private void notifyRedemptionDone(){
		// Both events are posted whether the result dialog is confirmed or cancelled, so either
		// way the user is sent to collections.
		EventBusManager.defaultBus.postSticky(new ShowRedemptionPopupEvent());
		EventBusManager.defaultBus.post(new NavigateToCollectionsEvent());
	}

	@OnClick(R.id.promo_claim_button)
	public void onClaimNowClicked(){
		this.pushFragment(ClaimFragment.newInstance(promo, true));
	}

	@OnClick(R.id.promo_redeem_button)
	public void onRedeemClicked(){
		// Coin redemptions go through a prompt request that opens a confirmation dialog; every
		// other type redeems at once.
		boolean isCoinRedeem=promo.redeemType == Promo.RedeemType.COIN;

		if(isCoinRedeem){
			// Coin redemptions ask the user to confirm first
			startPromptRedeem();
		}
		else{
			startRedeem();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView=inflater.inflate(R.layout.fragment_promo_details, null);
		ButterKnife.inject(this, rootView);

		// Arguments are read here, after injection, so promo and stica stay null until the view
		// exists; setupView's load depends on promo being set by then.
		promo=(Promo)getArguments().getSerializable(KEY_PROMO_ITEM);
		stica=(Stica)getArguments().getSerializable(KEY_STICA);

		return rootView;
	}

	@Override
	public void onDialogConfirmed(Serializable info){
		notifyRedemptionDone();
	}

	@Override
	public void onRedeemConfirmed(String itemId, final int amountRedeemed){
		// The item id comes from the confirm dialog rather than promo, and the amount is kept for
		// the success message.
		ZensaRenStica.getApiService().redeem(new Redeem(itemId), new PromoDetailsFragment$4(this, this, amountRedeemed));
	}

	@Override
	public void onRedeemCancelled(){
		// Only the loader is cleared; no request is made when the user declines.
		stopLoading();
	}

	@Override
	public void onDialogCancelled(Serializable info){
		notifyRedemptionDone();
	}
}
