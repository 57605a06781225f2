/*
 * Butter Knife binding for the header holder of the stica page. inject looks up ten views in the
 * header view passed as source and casts each into the holder field of the same name. reset clears
 * all ten. The holder's constructor runs this on the header that the fragment inflated. So the
 * fields are set before the fragment adds the button listeners and binds the stica.
 */
package com.zensaren.stica.fragment.stica;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zensaren.stica.R;

/**
 * Binds the views of the stica page's header; each one is required.
 */
public class SticaDetailsFragment$HeaderViewHolder$$ViewInjector<T extends SticaDetailsFragment.HeaderViewHolder> implements Injector<T> {
  /**
   * source is the separately inflated header, not the fragment's root, since the header is added
   * to the promo list on its own.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stica_page_image, "field 'mPhotoImage'");
    target.mPhotoImage = finder.castView(view, R.id.stica_page_image, "field 'mPhotoImage'");
    view = finder.findRequiredView(source, R.id.stica_page_counter, "field 'mCounterText'");
    target.mCounterText = finder.castView(view, R.id.stica_page_counter, "field 'mCounterText'");
    view = finder.findRequiredView(source, R.id.stica_page_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.stica_page_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.stica_page_description, "field 'mDescText'");
    target.mDescText = finder.castView(view, R.id.stica_page_description, "field 'mDescText'");
    view = finder.findRequiredView(source, R.id.stica_page_post, "field 'mPostText'");
    target.mPostText = finder.castView(view, R.id.stica_page_post, "field 'mPostText'");
    // The five buttons are only bound here; their click listeners are set by
    // SticaDetailsFragment.setupList.
    view = finder.findRequiredView(source, R.id.stica_page_previous, "field 'mPreviousButton'");
    target.mPreviousButton = finder.castView(view, R.id.stica_page_previous, "field 'mPreviousButton'");
    view = finder.findRequiredView(source, R.id.stica_page_next, "field 'mNextButton'");
    target.mNextButton = finder.castView(view, R.id.stica_page_next, "field 'mNextButton'");
    view = finder.findRequiredView(source, R.id.stica_page_view_album, "field 'mViewAlbumButton'");
    target.mViewAlbumButton = finder.castView(view, R.id.stica_page_view_album, "field 'mViewAlbumButton'");
    view = finder.findRequiredView(source, R.id.stica_page_exchange, "field 'mExchangeButton'");
    target.mExchangeButton = finder.castView(view, R.id.stica_page_exchange, "field 'mExchangeButton'");
    view = finder.findRequiredView(source, R.id.stica_page_outlets, "field 'mOutletsButton'");
    target.mOutletsButton = finder.castView(view, R.id.stica_page_outlets, "field 'mOutletsButton'");
  }

  /**
   * Clears every field, so the holder no longer refers to the header's views.
   */
  @Override public void reset(T target) {
    target.mPhotoImage = null;
    target.mCounterText = null;
    target.mTitleText = null;
    target.mDescText = null;
    target.mPostText = null;
    target.mPreviousButton = null;
    target.mNextButton = null;
    target.mViewAlbumButton = null;
    target.mExchangeButton = null;
    target.mOutletsButton = null;
  }
}
