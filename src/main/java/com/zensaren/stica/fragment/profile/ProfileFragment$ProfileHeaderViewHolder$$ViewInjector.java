/*
 * Finds the four header views of a ProfileFragment.ProfileHeaderViewHolder by id within the given
 * source. Each view is cast to the type of its field: the coins, stickers and albums text views
 * and the avatar image. reset nulls those same four references.
 */
package com.zensaren.stica.fragment.profile;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zensaren.stica.R;

public class ProfileFragment$ProfileHeaderViewHolder$$ViewInjector<T extends ProfileFragment.ProfileHeaderViewHolder> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    target.mCoinsText = finder.castView(finder.findRequiredView(source, R.id.profile_coins_text, "field 'mCoinsText'"), R.id.profile_coins_text, "field 'mCoinsText'");
    target.mItemsText = finder.castView(finder.findRequiredView(source, R.id.profile_sticas_text, "field 'mItemsText'"), R.id.profile_sticas_text, "field 'mItemsText'");
    target.mAlbumsText = finder.castView(finder.findRequiredView(source, R.id.profile_albums_text, "field 'mAlbumsText'"), R.id.profile_albums_text, "field 'mAlbumsText'");
    target.mImageView = finder.castView(finder.findRequiredView(source, R.id.profile_image, "field 'mImageView'"), R.id.profile_image, "field 'mImageView'");
  }

  @Override public void reset(T target) {
    target.mCoinsText = null;
    target.mItemsText = null;
    target.mAlbumsText = null;
    target.mImageView = null;
  }
}
