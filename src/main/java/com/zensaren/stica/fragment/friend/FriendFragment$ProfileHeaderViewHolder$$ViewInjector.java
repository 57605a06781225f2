/*
 * Binds the five views of the profile header to the fields of
 * FriendFragment.ProfileHeaderViewHolder and clears them, under the same ButterKnife.Injector
 * contract as the fragment's own injector. The holder's constructor triggers inject, with the
 * fragment's header layout as source.
 */
package com.zensaren.stica.fragment.friend;

import butterknife.ButterKnife;

import com.zensaren.stica.R;

public class FriendFragment$ProfileHeaderViewHolder$$ViewInjector<T extends FriendFragment.ProfileHeaderViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each id must exist under source or the lookup fails with a message naming the field;
        // each view is then cast to its field's type.
        target.mCoinsText = finder.castView(finder.findRequiredView(source, R.id.item_profile_header_coins_text, "field 'mCoinsText'"), R.id.item_profile_header_coins_text, "field 'mCoinsText'");
        target.mItemsText = finder.castView(finder.findRequiredView(source, R.id.item_profile_header_items_text, "field 'mItemsText'"), R.id.item_profile_header_items_text, "field 'mItemsText'");
        target.mAlbumsText = finder.castView(finder.findRequiredView(source, R.id.item_profile_header_albums_text, "field 'mAlbumsText'"), R.id.item_profile_header_albums_text, "field 'mAlbumsText'");
        target.mImageView = finder.castView(finder.findRequiredView(source, R.id.item_profile_header_image, "field 'mImageView'"), R.id.item_profile_header_image, "field 'mImageView'");
        target.mImageRightIcon = finder.castView(finder.findRequiredView(source, R.id.item_profile_header_image_right, "field 'mImageRightIcon'"), R.id.item_profile_header_image_right, "field 'mImageRightIcon'");
    }

    @Override
    public void reset(T target) {
        // Clears exactly the fields that inject set.
        target.mCoinsText = null;
        target.mItemsText = null;
        target.mAlbumsText = null;
        target.mImageView = null;
        target.mImageRightIcon = null;
    }
}
