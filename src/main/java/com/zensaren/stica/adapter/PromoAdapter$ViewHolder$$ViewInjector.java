/*
 * Binds the seven views of a promo row holder and releases them again. inject looks up each view
 * by its id in source through the Finder, casts it to the field's type and stores it on the
 * holder. findRequiredView fails with a message naming the field if the layout lacks that id, so
 * every field is set once inject returns. reset nulls the same seven fields so the holder stops
 * referencing the views.
 */
package com.zensaren.stica.adapter;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class PromoAdapter$ViewHolder$$ViewInjector<T extends PromoAdapter.ViewHolder>
        implements Injector<T> {
    @Override
    public void inject(Finder finder, T holder, Object source) {
        // The id and description are passed twice because findRequiredView uses them to locate the
        // view, and castView reuses them only to report a type mismatch.
        holder.mMainLayout = finder.castView(
                finder.findRequiredView(source,
                        2131427528, "field 'mMainLayout'"), 2131427528, "field 'mMainLayout'");
        holder.mPhotoImage = finder.castView(
                finder.findRequiredView(source,
                        2131427507, "field 'mPhotoImage'"), 2131427507, "field 'mPhotoImage'");
        holder.mTitleText = finder.castView(
                finder.findRequiredView(source,
                        2131427506, "field 'mTitleText'"), 2131427506, "field 'mTitleText'");
        holder.mDateText = finder.castView(
                finder.findRequiredView(source,
                        2131427602, "field 'mDateText'"), 2131427602, "field 'mDateText'");
        holder.mClaimRedeemText = finder.castView(
                finder.findRequiredView(source,
                        2131427647, "field 'mClaimRedeemText'"),
                2131427647, "field 'mClaimRedeemText'");
        holder.mClaimNowButton = finder.castView(
                finder.findRequiredView(source,
                        2131427505, "field 'mClaimNowButton'"),
                2131427505, "field 'mClaimNowButton'");
        holder.mRadeemNowButton = finder.castView(
                finder.findRequiredView(source,
                        2131427648, "field 'mRadeemNowButton'"),
                2131427648, "field 'mRadeemNowButton'");
    }

    @Override
    public void reset(T holder) {
        // Clearing every field lets the views be collected even while the holder object is still
        // reachable.
        holder.mMainLayout = null;
        holder.mPhotoImage = null;
        holder.mTitleText = null;
        holder.mDateText = null;
        holder.mClaimRedeemText = null;
        holder.mClaimNowButton = null;
        holder.mRadeemNowButton = null;
    }
}
