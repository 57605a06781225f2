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
import com.zensaren.stica.api.model.Promo;
import com.zensaren.stica.api.model.WalletItem;
import com.zensaren.stica.api.request.model.ClaimItem;
import com.zensaren.stica.api.request.model.WalletStatus;
import com.zensaren.stica.api.response.WalletListResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.dialog.ClaimFragmentDialog;
import com.zensaren.stica.dialog.InfoFragmentDialog;
import com.zensaren.stica.event.ReloadMainActivityEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.TextUtils;
import com.zensaren.stica.utils.TypefaceManager;

import java.io.Serializable;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Claims a wallet item at the outlet: the passcode is entered on this screen and sent with the
 * item's id. The reply is ["true"] when the item is claimed; otherwise ["false", type, title, extra],
 * where type is a ClaimFragmentDialog type and title and extra are optional.
 */
public class ClaimFragment extends PushNavigationFragment implements ClaimFragmentDialog.ClaimFragmentDialogListener,
		InfoFragmentDialog.InfoFragmentDialogListener {

	private static final String KEY_WALLET_ITEM = "com.zensaren.stica.fragment.wallet.ClaimFragment.KEY_WALLET_ITEM";
	private static final String KEY_PROMO = "com.zensaren.stica.fragment.wallet.ClaimFragment.KEY_PROMO";
	private static final String KEY_FROM_PROMO = "com.zensaren.stica.fragment.wallet.ClaimFragment.KEY_FROM_PROMO";

	@InjectView(R.id.claim_image)
	ImageView mImage;
	@InjectView(R.id.claim_title)
	TextView mTitleText;
	@InjectView(R.id.claim_merchant)
	TextView mMerchantText;
	@InjectView(R.id.claim_passcode_edit)
	EditText mPasscodeEdit;

	/**
	 * Null until found when the claim starts from a promo.
	 */
	WalletItem walletItem;
	/**
	 * Set in onCreateView, from the wallet item when one was passed and from the promo argument
	 * otherwise.
	 */
	Promo promo;
	private boolean fromPromo;

	/**
	 * From the promo's page (fromPromo true): the wallet item holding the promo is looked up when
	 * the claim is sent.
	 */
	public static ClaimFragment newInstance(Promo promo, boolean fromPromo) {
		ClaimFragment fragment = new ClaimFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_PROMO, promo);
		args.putBoolean(KEY_FROM_PROMO, fromPromo);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * If fromPromo is true here, the claim still searches the new items and replaces this
	 * walletItem with the match.
	 */
	public static ClaimFragment newInstance(WalletItem walletItem, boolean fromPromo) {
		ClaimFragment fragment = new ClaimFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_WALLET_ITEM, walletItem);
		args.putBoolean(KEY_FROM_PROMO, fromPromo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public PushNavigationFragmentDescription createDescription(Context context) {
		return new PushNavigationFragmentDescription(context.getString(R.string.wallet_item_claim), true);
	}

	@Override
	public void setupView(View view) {
		mTitleText.setTypeface(TypefaceManager.tertiaryTypeface);
		// Needs promo, which onCreateView sets.
		mTitleText.setText(promo.title);
		mMerchantText.setText(promo.merchant != null ? promo.merchant.name : "");

		if (TextUtils.isNotEmpty(promo.image)) {
			Picasso.with(getAppContext())
					.load(promo.image)
					.placeholder(R.drawable.placeholder_no_sticker)
					.error(R.drawable.placeholder_no_sticker)
					.into(mImage);
		}
	}

	@OnClick(R.id.claim_button)
	void onClaimClicked() {
		// Every success path below ends with stopLoading.
		addLoaderView(getView());

		if (fromPromo) {
			// Page numbers start at 0.
			findWalletItem(0);
		} else {
			claim();
		}
	}

	/**
	 * Goes through the pages of new wallet items until one holds this promo.
	 */
	private void findWalletItem(int page) {
		// Only items with new status are searched, so an item that is already claimed is never
		// matched.
		ZensaRenStica.getApiService().getWalletItems(new WalletStatus(WalletStatus.NEW_STATUS), page, new RetrofitableCallback<WalletListResponse>(this) {
			@Override
			public boolean onFailure(RetrofitError error) {
				return false;
			}

			@Override
			public void onSuccess(WalletListResponse walletListResponse, Response response) {
				for (WalletItem item : walletListResponse.results) {
					// Matches on promoItemId. The first matching item, in page order, is the one
					// claimed.
					if (promo.promoItemId.equals(item.promo.promoItemId)) {
						walletItem = item;
						claim();
						return;
					}
				}

				// An empty page ends the search even when a next page is named.
				if (walletListResponse.results.size() > 0 && TextUtils.isNotEmpty(walletListResponse.nextPage)) {
					// nextPage holds the next page number as text; for example, "2" asks for page
					// 2.
					findWalletItem(Integer.parseInt(walletListResponse.nextPage));
				} else {
					stopLoading();
					// No new item holds this promo, and that outcome is shown as the fraud dialog.
					showDialog(ClaimFragmentDialog.newInstance(ClaimFragmentDialog.DIALOG_TYPE_FRAUD, null));
				}
			}
		});
	}

	private void claim() {
		// By this point walletItem is set, either from the arguments or by findWalletItem.
		ClaimItem claimItem = new ClaimItem(mPasscodeEdit.getText().toString(), walletItem.walletItemId);

		ZensaRenStica.getApiService().claimItem(claimItem, new RetrofitableCallback<List<String>>(this) {
			@Override
			public boolean onFailure(RetrofitError error) {
				return false;
			}

			@Override
			public void onSuccess(List<String> strings, Response response) {
				stopLoading();

				// The reply must have at least one element. Only the first element decides
				// success.
				if (strings.get(0).equals("true")) {
					// Asks the main activity to reload after a successful claim.
					EventBusManager.defaultBus.post(new ReloadMainActivityEvent(true));
					showDialog(InfoFragmentDialog.createDialogWithoutImage(true, promo.title,
							getAppContext().getString(R.string.claim_success_message), null,
							getAppContext().getString(R.string.dialog_button_ok)));
				} else {
					// For example, ["false", "3", "Wrong code"] gives type 3, title "Wrong code"
					// and extra "". The type must be numeric.
					int dialogType = Integer.parseInt(strings.get(1));
					String title = strings.size() > 2 ? strings.get(2) : null;
					// The dialog reads an absent extra as empty text.
					String extra = strings.size() > 3 ? strings.get(3) : "";
					showDialog(ClaimFragmentDialog.newInstance(dialogType, title, extra));
				}
			}
		});
	}

	/**
	 * A refused claim leaves the screen open for another passcode.
	 */
	@Override
	public void onClaimDialogResult(int dialogType) {
		// Clears the passcode for the next attempt, whatever the dialog type.
		mPasscodeEdit.setText("");
	}

	/**
	 * The item is claimed: back to the screen that opened this one.
	 */
	@Override
	public void onDialogConfirmed(Serializable dialogId) {
		getActivity().onBackPressed();
	}

	@Override
	public void onDialogCancelled(Serializable dialogId) {
		// Dismissing the success dialog leaves the screen as well.
		getActivity().onBackPressed();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_claim, container, false);
		ButterKnife.inject(this, view);

		fromPromo = getArguments().getBoolean(KEY_FROM_PROMO);
		walletItem = (WalletItem) getArguments().getSerializable(KEY_WALLET_ITEM);
		// A passed wallet item wins over a passed promo. promo is non-null whenever either
		// argument was given.
		promo = walletItem != null ? walletItem.promo : (Promo) getArguments().getSerializable(KEY_PROMO);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}
}
