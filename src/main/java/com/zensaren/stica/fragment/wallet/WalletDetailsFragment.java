/*
 * Shows one wallet item passed in through newInstance and lets the user report a problem with it.
 * onCreateView inflates the layout, binds the views and reads the item from the arguments;
 * setupView then fills the title, merchant, description, conditions, date line and image from that
 * item. A tap on the report button shows a loader and sends the typed text. On a reply of "true"
 * it clears the box and shows a confirmation dialog whose callbacks do nothing.
 */
package com.zensaren.stica.fragment.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.zensaren.stica.R;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.WalletItem;
import com.zensaren.stica.api.request.model.WalletReport;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.dialog.InfoFragmentDialog;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.TextUtils;
import com.zensaren.stica.utils.TypefaceManager;

import java.io.Serializable;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One wallet item: its promo, its claim or expiry date, and a form to report a problem with it.
 */
public class WalletDetailsFragment extends PushNavigationFragment implements InfoFragmentDialog.InfoFragmentDialogListener {

	/**
	 * The Bundle key that newInstance writes and onCreateView reads.
	 */
	private static final String KEY_WALLET_ITEM = "com.zensaren.stica.fragment.wallet.WalletDetailsFragment.KEY_WALLET_ITEM";

	@InjectView(R.id.wallet_details_image)
	ImageView mImage;
	@InjectView(R.id.wallet_details_title)
	TextView mTitleText;
	@InjectView(R.id.wallet_details_merchant)
	TextView mMerchantText;
	@InjectView(R.id.wallet_details_time)
	TextView mTimeText;
	@InjectView(R.id.wallet_details_description)
	TextView mDescriptionText;
	@InjectView(R.id.wallet_details_conditions)
	TextView mConditionsText;
	@InjectView(R.id.wallet_details_report_edit)
	EditText mReportEdit;

	/**
	 * Set by onCreateView from the arguments; setupView reads it, so it must run after that.
	 */
	WalletItem walletItem;

	public static WalletDetailsFragment newInstance(WalletItem walletItem) {
		WalletDetailsFragment fragment = new WalletDetailsFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_WALLET_ITEM, walletItem);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public PushNavigationFragmentDescription createDescription(Context context) {
		return new PushNavigationFragmentDescription(context.getString(R.string.wallet_details_title), true);
	}

	@Override
	public void setupView(View view) {
		mTitleText.setTypeface(TypefaceManager.tertiaryTypeface);
		mTitleText.setText(walletItem.promo.title);
		mMerchantText.setText(walletItem.promo.merchant != null ? walletItem.promo.merchant.name : "");
		mDescriptionText.setText(walletItem.promo.description);
		mConditionsText.setText(walletItem.promo.tnc);

		// As on the wallet list: a claimed item shows when and under which id, any other its expiry.
		if (TextUtils.isNotEmpty(walletItem.claimedDate)) {
			// The id is zero-padded to five digits, so "42" shows as "00042" while "123456" stays
			// whole; an id that is not a number makes parseInt throw.
			mTimeText.setText(String.format(getAppContext().getString(R.string.wallet_item_claimed_format),
					walletItem.claimedDate, String.format("%05d", Integer.parseInt(walletItem.walletItemId))));
		} else {
			mTimeText.setText(String.format(getAppContext().getString(R.string.wallet_item_expiry_format),
					walletItem.expiryDate));
		}

		// With no image URL no load is started; otherwise the placeholder shows while loading and
		// stays if the load fails.
		if (TextUtils.isNotEmpty(walletItem.promo.image)) {
			Picasso.with(getAppContext())
					.load(walletItem.promo.image)
					.placeholder(R.drawable.placeholder_no_sticker)
					.error(R.drawable.placeholder_no_sticker)
					.into(mImage);
		}
	}

	/**
	 * Sends the typed text as the report; the reply is ["true"] when it was taken.
	 */
	@OnClick(R.id.wallet_details_report_button)
	void onReportClicked() {
		addLoaderView(getView());

		// The report carries only the typed text, not the item's id.
		ZensaRenStica.getApiService().sendReport(new WalletReport(mReportEdit.getText().toString()), new RetrofitableCallback<List<String>>(this) {
			@Override
			public boolean onFailure(RetrofitError error) {
				return false;
			}

			@Override
			public void onSuccess(List<String> strings, Response response) {
				// The loader comes off on every successful reply, before its content is checked.
				stopLoading();

				// Any first value other than "true" ends here silently, leaving the typed text in
				// place for another try.
				if (strings.get(0).equals("true")) {
					mReportEdit.setText("");
					showDialog(InfoFragmentDialog.createDialogWithoutImage(null,
							getAppContext().getString(R.string.wallet_report_sent_title),
							getAppContext().getString(R.string.wallet_report_sent_message), null,
							getAppContext().getString(R.string.dialog_button_ok)));
				}
			}
		});
	}

	/**
	 * Neither way of closing the confirmation dialog changes the screen; it stays on the item.
	 */
	@Override
	public void onDialogConfirmed(Serializable dialogId) {
	}

	@Override
	public void onDialogCancelled(Serializable dialogId) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wallet_details, container, false);
		ButterKnife.inject(this, view);

		walletItem = (WalletItem) getArguments().getSerializable(KEY_WALLET_ITEM);

		return view;
	}

	/**
	 * Clears the bound views so the fragment keeps none of the destroyed view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}
}
