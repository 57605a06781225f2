/*
 * Binds the seven views of a stica grid cell holder and releases them. inject finds each view by
 * id in source through the Finder, casts it to the field's type and assigns it. findRequiredView
 * fails with a message naming the field when an id is missing, so after inject all seven fields
 * are set. reset sets the same fields back to null so the holder no longer keeps the views alive.
 */
package com.zensaren.stica.adapter;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class SticaAdapter$SticaViewHolder$$ViewInjector<T extends SticaAdapter.SticaViewHolder>
        implements Injector<T> {
    @Override
    public void inject(Finder finder, T holder, Object source) {
        // Each id is given to castView again only for its error message, used if the found view
        // has the wrong type.
        holder.mPhotoImage = finder.castView(
                finder.findRequiredView(source,
                        2131427507, "field 'mPhotoImage'"), 2131427507, "field 'mPhotoImage'");
        holder.mOwnedImage = finder.castView(
                finder.findRequiredView(source,
                        2131427653, "field 'mOwnedImage'"), 2131427653, "field 'mOwnedImage'");
        holder.mTitleText = finder.castView(
                finder.findRequiredView(source,
                        2131427506, "field 'mTitleText'"), 2131427506, "field 'mTitleText'");
        holder.mCounterText = finder.castView(
                finder.findRequiredView(source,
                        2131427601, "field 'mCounterText'"), 2131427601, "field 'mCounterText'");
        holder.mUsersCount = finder.castView(
                finder.findRequiredView(source,
                        2131427586, "field 'mUsersCount'"), 2131427586, "field 'mUsersCount'");
        holder.mExchangeImage = finder.castView(
                finder.findRequiredView(source,
                        2131427652, "field 'mExchangeImage'"), 2131427652, "field 'mExchangeImage'");
        holder.mGlowImage = finder.castView(
                finder.findRequiredView(source,
                        2131427651, "field 'mGlowImage'"), 2131427651, "field 'mGlowImage'");
    }

    @Override
    public void reset(T holder) {
        holder.mPhotoImage = null;
        holder.mOwnedImage = null;
        holder.mTitleText = null;
        holder.mCounterText = null;
        holder.mUsersCount = null;
        holder.mExchangeImage = null;
        holder.mGlowImage = null;
    }
}
