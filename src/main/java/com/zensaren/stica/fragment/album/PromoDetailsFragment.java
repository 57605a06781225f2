/*
 * Shows one promo. The promo and the user's Stica are read from the fragment arguments, full
 * details are fetched from the API, and the views are filled from the result. The claim button
 * pushes a ClaimFragment. A coin promo is first sent as a prompt request, and a confirm dialog's
 * answer then triggers the real redeem; any other promo is redeemed directly. Each request adds a
 * loader view, and the static callback classes write results back into the fragment's promo and
 * views, then remove the loader. Either answer to an info dialog posts the events that show a
 * redemption popup and navigate to collections.
 */
package com.zensaren.stica.fragment.album;

import android.content.Context;
import android.content.res.Resources;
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
import com.zensaren.stica.api.response.PromptRedeemResponse;
import com.zensaren.stica.api.retrofit.Retrofitable;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.dialog.ConfirmRedeemFragmentDialog;
import com.zensaren.stica.dialog.ConfirmRedeemFragmentDialog.ConfirmRedeemFragmentDialogListener;
import com.zensaren.stica.dialog.InfoFragmentDialog;
import com.zensaren.stica.dialog.InfoFragmentDialog.InfoFragmentDialogListener;
import com.zensaren.stica.event.NavigateToCollectionsEvent;
import com.zensaren.stica.event.ShowRedemptionPopupEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.wallet.ClaimFragment;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.TextUtils;
import com.zensaren.stica.utils.TypefaceManager;
import com.squareup.picasso.Picasso;

import java.io.Serializable;

import retrofit.RetrofitError;
import retrofit.client.Response;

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

	/**
	 * Bundle keys shared by newInstance, which writes them, and onCreateView, which reads them
	 * back.
	 */
	private static final String KEY_PROMO_ITEM="com.zensaren.stica.fragment.wallet.PromoDetailsFragment.KEY_PROMO_ITEM";
	private static final String KEY_STICA="com.zensaren.stica.fragment.wallet.PromoDetailsFragment.KEY_STICA";

	Stica stica;
	/**
	 * Starts as the argument copy. PromoLoadedCallback replaces it with the server's version, and
	 * every later read uses that version.
	 */
	Promo promo;

	/**
	 * Both objects go into the arguments as Serializable. onCreateView reads them back, so
	 * creating the fragment any other way leaves the arguments null.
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

	/**
	 * Also called by the redeem failure callbacks to refresh the screen. It adds no loader of its
	 * own, so the one already showing is removed when the details arrive.
	 */
	final void loadPromoDetails(){
		PromoDetails promoDetails=new PromoDetails(promo.promoItemId);
		ZensaRenStica.getApiService().getPromoDetails(promoDetails, new PromoLoadedCallback(this, this));
	}

	/**
	 * Only asks the server about the redeem. The loader is removed on failure, or later by
	 * onRedeemCancelled or ConfirmedRedeemCallback.
	 */
	private void startPromptRedeem(){

		addLoaderView(getView());
		ZensaRenStica.getApiService().getPromptRedeem(new Redeem(promo.promoItemId), new PromptRedeemCallback(this, this));
	}

	private void startRedeem(){

		addLoaderView(getView());
		ZensaRenStica.getApiService().redeem(new Redeem(promo.promoItemId), new RedeemCallback(this, this));
	}

	private void notifyRedemptionDone(){
		EventBusManager.defaultBus.postSticky(new ShowRedemptionPopupEvent());
		EventBusManager.defaultBus.post(new NavigateToCollectionsEvent());
	}

	@OnClick(R.id.promo_claim_button)
	public void onClaimNowClicked(){
		this.pushFragment(ClaimFragment.newInstance(promo, true));
	}

	@OnClick(R.id.promo_redeem_button)
	public void onRedeemClicked(){
		// For example, a promo whose redeemType is COIN takes the prompt path; every other type
		// redeems at once.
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
		// Fills the @InjectView fields and click handlers. This must happen before any callback
		// touches the views.
		ButterKnife.inject(this, rootView);

		promo=(Promo)getArguments().getSerializable(KEY_PROMO_ITEM);
		stica=(Stica)getArguments().getSerializable(KEY_STICA);

		return rootView;
	}

	@Override
	public void onDialogConfirmed(Serializable info){
		notifyRedemptionDone();
	}

	/**
	 * Uses the itemId supplied by the dialog rather than promo. The loader from startPromptRedeem
	 * is still showing, because the prompt callback only stops it on failure. amountRedeemed
	 * travels into the callback for the success message.
	 */
	@Override
	public void onRedeemConfirmed(String itemId, final int amountRedeemed){
		ZensaRenStica.getApiService().redeem(new Redeem(itemId), new ConfirmedRedeemCallback(this, this, amountRedeemed));
	}

	@Override
	public void onRedeemCancelled(){
		// Removes the loader left by startPromptRedeem when the user declines.
		stopLoading();
	}

	@Override
	public void onDialogCancelled(Serializable info){
		notifyRedemptionDone();
	}

	/**
	 * Fills the fragment from the loaded promo. Failure only removes the loader.
	 */
	static class PromoLoadedCallback extends RetrofitableCallback {

		PromoLoadedCallback(final PromoDetailsFragment fragment, final Retrofitable retrofitable) {
			super(retrofitable);
			this.fragment = fragment;
		}

		public void onPromoLoaded(final Promo promo, final Response response) {
			// A null promo leaves every view untouched, but the loader is still stopped below.
			if(promo != null) {
				this.fragment.promo = promo;
				this.fragment.mDescriptionText.setText(promo.description);
				this.fragment.mConditionsText.setText(promo.tnc);
				// The image loads only when its URL is non-empty. The same drawable serves as both
				// placeholder and error image.
				if(TextUtils.isNotEmpty(this.fragment.promo.image)) {
					Picasso.with(this.fragment.getActivity().getApplicationContext()).load(this.fragment.promo.image).placeholder(2130837766).error(2130837766).into(this.fragment.mPromoImage);
				}

				this.fragment.mTitleText.setTypeface(TypefaceManager.tertiaryTypeface);
				this.fragment.mTitleText.setText(this.fragment.promo.title);
				this.fragment.mDateText.setText(this.fragment.promo.date);
				this.fragment.mRedeemButton.setAllCaps(false);
				boolean isCoinRedeem = this.fragment.promo.redeemType == Promo.RedeemType.COIN;
				// Visibility works out as follows. If inWallet is true, only the claim button
				// shows. If canRedeem is true and inWallet is false, only the redeem button shows.
				// If both are false, only the text view shows.
				boolean canClaimOrRedeem = this.fragment.promo.canRedeem || this.fragment.promo.inWallet;

				// The text view shows only when neither button does.
				this.fragment.mClaimButton.setVisibility(canClaimOrRedeem && this.fragment.promo.inWallet ? View.VISIBLE : View.GONE);
				this.fragment.mRedeemButton.setVisibility(canClaimOrRedeem && !this.fragment.promo.inWallet ? View.VISIBLE : View.GONE);
				this.fragment.mClaimRedeemText.setVisibility(canClaimOrRedeem ? View.GONE : View.VISIBLE);
				// The redeem button text gets the required count and its plural word. For example,
				// a coin promo with coinsNeeded 5 formats 5 with the coin plural chosen for 5.
				if(this.fragment.promo.canRedeem) {
					int needed = isCoinRedeem ? this.fragment.promo.coinsNeeded : this.fragment.promo.sticaNeeded;
					int pluralsId = isCoinRedeem ? 2131558401 : 2131558403;
					this.fragment.mRedeemButton.setText(String.format(this.fragment.getResources().getString(2131165471), needed, this.fragment.getResources().getQuantityString(pluralsId, needed)));
				}
				else if(!this.fragment.promo.inWallet) {
					// The shortfall is computed against the Stica from the arguments, which is
					// never refreshed here. For example, coinsNeeded 50 with currentMcoins 30
					// gives 20 missing.
					int missing = isCoinRedeem ? this.fragment.promo.coinsNeeded - this.fragment.stica.currentMcoins : this.fragment.promo.sticaNeeded - this.fragment.stica.ownedCount;
					this.fragment.mClaimRedeemText.setText(String.format(this.fragment.getResources().getString(2131165433), missing, this.fragment.getResources().getQuantityString((isCoinRedeem ? 2131558401 : 2131558403), missing)));
				}
			}

			// Runs whether or not the promo was null.
			this.fragment.stopLoading();
		}

		@Override
		public boolean onFailure(final RetrofitError retrofitError) {
			// Returning false lets the base class show the connection error; the loader is removed
			// first.
			this.fragment.stopLoading();
			return false;
		}

		@Override
		public void onSuccess(Object result, Response response) {
			// The result is cast to Promo; any other result type throws here.
			this.onPromoLoaded(((Promo) result), response);
		}

		final PromoDetailsFragment fragment;
	}

	/**
	 * Chooses a dialog from the prompt answer. On success it leaves the loader showing, so that
	 * the dialog's outcome decides when it goes.
	 */
	static class PromptRedeemCallback extends RetrofitableCallback {

		PromptRedeemCallback(final PromoDetailsFragment fragment, final Retrofitable retrofitable) {
			super(retrofitable);
			this.fragment = fragment;
		}

		public void onPromptRedeemResponse(final PromptRedeemResponse promptRedeemResponse, final Response response) {
			if(promptRedeemResponse.result) {
				// The dialog gets the item id plus the before and after values, so it can show the
				// change and return them through onRedeemConfirmed.
				this.fragment.showDialog(ConfirmRedeemFragmentDialog.newInstance(this.fragment.promo.promoItemId, promptRedeemResponse.beforeValue, promptRedeemResponse.afterValue));
			}
			else {
				// When the server refuses, its errorMsg is shown in an info dialog instead.
				this.fragment.showDialog(InfoFragmentDialog.createDialogWithoutImage(null, this.fragment.getResources().getString(2131165320), promptRedeemResponse.errorMsg, null, this.fragment.getResources().getString(2131165448)));
			}
		}

		@Override
		public boolean onFailure(final RetrofitError retrofitError) {
			this.fragment.stopLoading();
			return false;
		}

		@Override
		public void onSuccess(Object result, Response response) {
			this.onPromptRedeemResponse(((PromptRedeemResponse) result), response);
		}

		final PromoDetailsFragment fragment;
	}

	/**
	 * Handles a direct (non-coin) redeem.
	 */
	static class RedeemCallback extends RetrofitableCallback {

		RedeemCallback(final PromoDetailsFragment fragment, final Retrofitable retrofitable) {
			super(retrofitable);
			this.fragment = fragment;
		}

		@Override
		public boolean onFailure(final RetrofitError retrofitError) {
			// On failure the details are reloaded, which re-fills the views and removes the
			// still-showing loader. Returning false leaves the error handling to the base class.
			this.fragment.loadPromoDetails();
			return false;
		}

		@Override
		public void onSuccess(Object result, Response response) {
			Resources resources = this.fragment.getAppContext().getResources();
			// On success it shows an info dialog titled with the Stica's title, then removes the
			// loader.
			this.fragment.showDialog(InfoFragmentDialog.createDialogWithoutImage(true, this.fragment.stica.title, resources.getString(2131165567), null, resources.getString(2131165518)));
			this.fragment.stopLoading();
		}

		final PromoDetailsFragment fragment;
	}

	/**
	 * Finishes a coin redeem that the user confirmed, reporting the amount on success.
	 */
	static class ConfirmedRedeemCallback extends RetrofitableCallback {

		ConfirmedRedeemCallback(final PromoDetailsFragment fragment, final Retrofitable retrofitable, final int amount) {
			super(retrofitable);
			this.fragment = fragment;
			this.amount = amount;
		}

		@Override
		public boolean onFailure(final RetrofitError retrofitError) {
			// On failure the details are reloaded, exactly as in RedeemCallback.
			this.fragment.loadPromoDetails();
			return false;
		}

		@Override
		public void onSuccess(Object result, Response response) {
			Resources resources = this.fragment.getAppContext().getResources();
			// The amount is formatted into the message. For example, an amount of 100 fills the
			// format string's number with 100.
			this.fragment.showDialog(InfoFragmentDialog.createDialogWithoutImage(true, resources.getString(2131165353), resources.getString(2131165519), String.format(resources.getString(2131165438), this.amount), resources.getString(2131165448)));
			this.fragment.stopLoading();
		}

		final int amount;
		final PromoDetailsFragment fragment;
	}
}
