/*
 * Shows a list of promos as rows, each with an image, an HTML title, a date and, when actions are
 * enabled, claim or redeem controls chosen from the promo's wallet and redeem flags. getView
 * reuses a row's ViewHolder from the view tag, binds the promo at that position, and routes taps
 * to the PromoAdapterListener supplied by the caller. The stica field supplies the user's current
 * coin and owned counts, which are used to compute how much is missing when a promo can be neither
 * claimed nor redeemed. setStica replaces it, and the new value is read at the next bind.
 */
package com.zensaren.stica.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.api.model.Promo;
import com.zensaren.stica.api.model.Stica;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PromoAdapter extends ArrayAdapter<Promo> {

	private LayoutInflater inflater;
	private List<Promo> promos;
	private Stica stica;
	private boolean showActions = true;
	private Context context;
	PromoAdapterListener listener;

	public PromoAdapter(Context context, int resource, List<Promo> objects, Stica stica, PromoAdapterListener listener) {
		super(context, resource, objects);
		this.context = context;
		this.listener = listener;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.stica = stica;
		this.promos = objects;
	}
	
	public void setStica(Stica stica) {
		this.stica = stica;
	}
	
	/**
	 * ArrayAdapter keeps the list given to its constructor as its storage, so clear() empties that
	 * list object before addAll runs. The argument must therefore be a different list object from
	 * the adapter's current contents, or the adapter ends up with no rows.
	 */
	public void setPromos(final List<Promo> promos) {
		this.promos = promos;
		clear();
    	addAll(this.promos);
		notifyDataSetChanged();
	}
	
	public void setShowActions(boolean showActions) {
		this.showActions = showActions;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View v = convertView;
		// A recycled row carries its ViewHolder in its tag, set below when the row was first
		// inflated, so the view lookups run only once per row.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			v = inflater.inflate(2130903152, null);

			viewHolder = new ViewHolder(v);
			v.setTag(viewHolder);
		}
		
		final Promo promo = getItem(position);

		viewHolder.mTitleText.setText(Html.fromHtml(promo.title));
		viewHolder.mDateText.setText(promo.date);
		
		// A new listener is set at each bind so that a recycled row reports the promo it now
		// shows, not the one it showed before.
		viewHolder.mMainLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (listener != null)
					listener.onPromoSelected(promo);
			}
		});
		
		if (showActions) {
			boolean isCoinRedeem = promo.redeemType == Promo.RedeemType.COIN ? true : false;
			// Example: canRedeem false with inWallet true shows only the claim button; canRedeem
			// true with inWallet false shows only the redeem button; both false hides both buttons
			// and shows the missing-amount text instead.
			boolean canRedeemOrClaim = promo.canRedeem || promo.inWallet ? true : false;
			
			viewHolder.mClaimNowButton.setVisibility(canRedeemOrClaim && promo.inWallet ? View.VISIBLE : View.GONE);
			viewHolder.mRadeemNowButton.setVisibility(canRedeemOrClaim && !promo.inWallet ? View.VISIBLE : View.GONE);
			viewHolder.mClaimRedeemText.setVisibility(canRedeemOrClaim ? View.GONE : View.VISIBLE);
	
			viewHolder.mClaimNowButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onPromoClaimed(promo);
				}
			});
			
			// The redeem label is formatted with the required amount and its plural word, using
			// coins for coin promos and stica otherwise.
			if (promo.canRedeem) {				
				viewHolder.mRadeemNowButton.setText(String.format(getContext().getResources().getString(2131165471),
						isCoinRedeem ? promo.coinsNeeded : promo.sticaNeeded,
								getContext().getResources().getQuantityString(isCoinRedeem ? 2131558401 : 2131558403,
										isCoinRedeem ? promo.coinsNeeded : promo.sticaNeeded)));
				viewHolder.mRadeemNowButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (isCoinRedeem)
							listener.redeemWithCoins(promo.promoItemId);
						else
							listener.redeemWithStica(promo.promoItemId);
					}
				});
			} else if (!promo.inWallet) {
				// Example: a coin promo needing 50 coins while stica.currentMcoins is 30 shows 20,
				// with the plural string chosen for 20.
				int sticaOrCoinsMissing = 0;
				if (isCoinRedeem)
					sticaOrCoinsMissing = promo.coinsNeeded - stica.currentMcoins;
				else
					sticaOrCoinsMissing = promo.sticaNeeded - stica.ownedCount;
				viewHolder.mClaimRedeemText.setText(String.format(getContext().getResources().getString(2131165433),
																  sticaOrCoinsMissing,
																  getContext().getResources().getQuantityString(
																		  isCoinRedeem ? 2131558401 : 2131558403, sticaOrCoinsMissing)));
			}
		}

		// The same drawable serves as the placeholder while loading and as the image when loading
		// fails.
		Picasso.with(context).load(promo.image).placeholder(2130837774).error(2130837774).into(viewHolder.mPhotoImage);
		return v;
	}

	static class ViewHolder {
		
		@InjectView(R.id.main_layout)
		RelativeLayout mMainLayout;
		
		@InjectView(R.id.photo_image)
		ImageView mPhotoImage;
		
		@InjectView(R.id.title_text)
		TextView mTitleText;
		
		@InjectView(R.id.date_text)
		TextView mDateText;
		
		@InjectView(R.id.claim_redeem_text)
		TextView mClaimRedeemText;
		
		@InjectView(R.id.claim_now_button)
		Button mClaimNowButton;
		
		@InjectView(R.id.radeem_now_button)
		Button mRadeemNowButton;

		public ViewHolder(View v) {
			ButterKnife.inject(this, v);
			// setAllCaps(false) keeps the formatted redeem label in the case its strings give it.
			mRadeemNowButton.setAllCaps(false);
		}
	}
	
	public interface PromoAdapterListener {
		
		public void onPromoSelected(Promo promo);
		
		public void onPromoClaimed(Promo promo);
		
		public void redeemWithStica(String promoId);
		
		public void redeemWithCoins(String promoId);
	}

}
