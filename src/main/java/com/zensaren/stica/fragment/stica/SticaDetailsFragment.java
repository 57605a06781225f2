package com.zensaren.stica.fragment.stica;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.adapter.PromoAdapter;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.Merchant;
import com.zensaren.stica.api.model.Promo;
import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.api.request.model.SticaNotNewRequest;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.event.NavigateToCollectionsEvent;
import com.zensaren.stica.event.ShowNextSticaEvent;
import com.zensaren.stica.event.ShowPreviousSticaEvent;
import com.zensaren.stica.event.ViewSticaAlbumEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.album.PromoDetailsFragment;
import com.zensaren.stica.fragment.collections.AlbumFragment;
import com.zensaren.stica.fragment.outlets.StatesFragment;
import com.zensaren.stica.fragment.wallet.ClaimFragment;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.GrayscaleTransform;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.TypefaceManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One stica's page: its image and texts, the arrows to the neighbouring pages of the pager, the way
 * to its album, to an exchange and to its merchant's outlets, and its promos.
 */
public class SticaDetailsFragment extends PushNavigationFragment implements PromoAdapter.PromoAdapterListener {

    /**
     * Where the page was opened from; it decides the title flag and which actions are offered.
     */
    public enum Mode {
        /**
         * Stored in the arguments as Serializable; Java serializes an enum by its name, so
         * reordering is harmless but renaming is not.
         */
        NORMAL,
        FROM_ALBUM,
        FROM_HUNT,
        QR,
        REWARD
    }

    /**
     * Argument keys. The stica read back under KEY_STICA is the one the page binds, adapts and
     * marks.
     */
    private final static String KEY_STICA = "com.zensaren.stica.fragment.stica.SticaDetailsFragment.KEY_STICA";
    private final static String KEY_MODE = "com.zensaren.stica.fragment.stica.SticaDetailsFragment.KEY_MODE";
    private final static String KEY_HAS_PREVIOUS = "com.zensaren.stica.fragment.stica.SticaDetailsFragment.KEY_HAS_PREVIOUS";
    private final static String KEY_HAS_NEXT = "com.zensaren.stica.fragment.stica.SticaDetailsFragment.KEY_HAS_NEXT";

    @InjectView(R.id.stica_page_promo_list) ListView mPromoList;

    HeaderViewHolder headerHolder;
    private PromoAdapter promoAdapter;
    private Stica stica;

    /**
     * A page on its own, with no neighbours to move to.
     */
    public static SticaDetailsFragment newInstance(Stica stica, Mode mode) {
        // Both arrows are hidden.
        return newInstance(stica, mode, false, false);
    }

    /**
     * A page of the details pager; the flags show the previous and next arrows.
     */
    public static SticaDetailsFragment newInstance(Stica stica, Mode mode, boolean hasPrevious, boolean hasNext) {
        SticaDetailsFragment fragment = new SticaDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_STICA, stica);
        args.putSerializable(KEY_MODE, mode);
        args.putBoolean(KEY_HAS_PREVIOUS, hasPrevious);
        args.putBoolean(KEY_HAS_NEXT, hasNext);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public PushNavigationFragmentDescription createDescription(Context context) {
        // The title flag is set only for QR and REWARD.
        Mode mode = (Mode) getArguments().getSerializable(KEY_MODE);
        // Same title and flag as the details pager gives for the same mode.
        return new PushNavigationFragmentDescription(context.getString(R.string.title_view), mode != Mode.NORMAL && mode != Mode.FROM_ALBUM && mode != Mode.FROM_HUNT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stica_page, container, false);
        ButterKnife.inject(this, rootView);
        // Read before setupList, which hands the stica to the promo adapter and the button
        // listeners.
        stica = (Stica) getArguments().getSerializable(KEY_STICA);
        setupList(inflater);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void setupView(View view) {
        bindStica();
        markStica();
    }

    /**
     * The header goes in before the adapter is set, so the ListView shows it above the promos.
     */
    private void setupList(LayoutInflater inflater) {
        View headerView = inflater.inflate(R.layout.header_stica_page, mPromoList, false);
        headerHolder = new HeaderViewHolder(headerView);
        // Not selectable, so taps on the header reach only its own buttons.
        mPromoList.addHeaderView(headerView, null, false);

        // Starts empty; bindStica fills it when the stica has promos.
        promoAdapter = new PromoAdapter(getActivity(), R.layout.item_promo, new ArrayList<Promo>(), stica, this);
        mPromoList.setAdapter(promoAdapter);

        headerHolder.mPreviousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page only posts the request; turning the page is left to the bus's
                // subscribers.
                EventBusManager.defaultBus.post(new ShowPreviousSticaEvent());
            }
        });
        headerHolder.mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.defaultBus.post(new ShowNextSticaEvent());
            }
        });
        headerHolder.mViewAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sticky, because the album screens that open the album register after this post.
                EventBusManager.defaultBus.postSticky(new ViewSticaAlbumEvent(stica));
                EventBusManager.defaultBus.post(new NavigateToCollectionsEvent());
            }
        });
        headerHolder.mExchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushFragment(AlbumFragment.newExchangeInstance(stica));
            }
        });
        headerHolder.mOutletsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only when bindStica showed the button, which needs a first promo with a
                // merchant.
                Merchant merchant = stica.promos.get(0).merchant;
                // The server sends no merchant photo.
                pushFragment(StatesFragment.newInstance(merchant.uid, merchant.name, null));
            }
        });
    }

    private void bindStica() {
        Mode mode = (Mode) getArguments().getSerializable(KEY_MODE);

        // Not owned sticas are drawn in grey, as in the grids.
        RequestCreator requestCreator = Picasso.with(getActivity()).load(stica.detailImage).placeholder(R.drawable.no_image).error(R.drawable.no_image);
        // An ownedCount of 0 means not owned.
        if (stica.ownedCount == 0) {
            requestCreator.transform(new GrayscaleTransform());
        }
        requestCreator.into(headerHolder.mPhotoImage);

        headerHolder.mTitleText.setText(stica.title);
        headerHolder.mDescText.setText(stica.description);
        headerHolder.mPostText.setText(stica.post);
        // Shown only for two or more copies, for example "3" for three. A single copy shows no
        // counter.
        headerHolder.mCounterText.setVisibility(stica.ownedCount > 1 ? View.VISIBLE : View.GONE);
        // The text is set even while the counter is hidden.
        headerHolder.mCounterText.setText("" + stica.ownedCount);

        headerHolder.mPreviousButton.setVisibility(getArguments().getBoolean(KEY_HAS_PREVIOUS) ? View.VISIBLE : View.GONE);
        headerHolder.mNextButton.setVisibility(getArguments().getBoolean(KEY_HAS_NEXT) ? View.VISIBLE : View.GONE);
        // The album is shown by the collections screen of the main activity; a page opened from
        // the album itself, or in the scan and spin activities, has no way there.
        headerHolder.mViewAlbumButton.setVisibility(mode == Mode.NORMAL || mode == Mode.FROM_HUNT ? View.VISIBLE : View.GONE);
        // Only a duplicate can be given away.
        headerHolder.mExchangeButton.setVisibility(stica.ownedCount > 1 ? View.VISIBLE : View.GONE);
        // The outlets are those of the merchant of the stica's first promo.
        headerHolder.mOutletsButton.setVisibility(stica.promos != null && !stica.promos.isEmpty() && stica.promos.get(0).merchant != null ? View.VISIBLE : View.GONE);

        // With promos null, the list keeps its empty start and shows only the header.
        if (stica.promos != null) {
            promoAdapter.setPromos(stica.promos);
        }
    }

    /**
     * A new stica is reported as seen once its page is shown; the flag is cleared on success so it
     * is sent only once.
     */
    private void markStica() {
        if (!stica.isNew) {
            return;
        }
        ZensaRenStica.getApiService().markStica(new SticaNotNewRequest(stica.nid), new RetrofitableCallback(this) {
            @Override
            public void onSuccess(Object result, Response response) {
                stica.isNew = false;
            }

            @Override
            public boolean onFailure(RetrofitError error) {
                // Nothing to show: the flag stays and is sent again next time.
                return true;
            }
        });
    }

    /**
     * Walks stica.promos, so promos must be non-null, and so must each promoItemId. Returns null
     * when no id matches.
     */
    private Promo findPromo(String promoId) {
        for (Promo promo : stica.promos) {
            if (promo.promoItemId.equals(promoId)) {
                return promo;
            }
        }
        return null;
    }

    /* Promo rows */

    @Override
    public void onPromoSelected(Promo promo) {
        pushFragment(PromoDetailsFragment.newInstance(promo, stica));
    }

    @Override
    public void onPromoClaimed(Promo promo) {
        pushFragment(ClaimFragment.newInstance(promo, true));
    }

    /**
     * Redeeming, with its prompt and confirmation, is done by the promo's details screen.
     */
    @Override
    public void redeemWithStica(String promoId) {
        pushFragment(PromoDetailsFragment.newInstance(findPromo(promoId), stica));
    }

    @Override
    public void redeemWithCoins(String promoId) {
        // Coins lead to the same details screen as a stica.
        pushFragment(PromoDetailsFragment.newInstance(findPromo(promoId), stica));
    }

    /* Header view */

    static class HeaderViewHolder {
        @InjectView(R.id.stica_page_image) ImageView mPhotoImage;
        @InjectView(R.id.stica_page_counter) TextView mCounterText;
        @InjectView(R.id.stica_page_title) TextView mTitleText;
        @InjectView(R.id.stica_page_description) TextView mDescText;
        @InjectView(R.id.stica_page_post) TextView mPostText;
        @InjectView(R.id.stica_page_previous) Button mPreviousButton;
        @InjectView(R.id.stica_page_next) Button mNextButton;
        @InjectView(R.id.stica_page_view_album) Button mViewAlbumButton;
        @InjectView(R.id.stica_page_exchange) Button mExchangeButton;
        @InjectView(R.id.stica_page_outlets) Button mOutletsButton;

        /**
         * Binds every header field before setupList adds the listeners.
         */
        public HeaderViewHolder(View view) {
            ButterKnife.inject(this, view);
            // Only the title gets the tertiary typeface.
            mTitleText.setTypeface(TypefaceManager.tertiaryTypeface);
        }
    }
}
