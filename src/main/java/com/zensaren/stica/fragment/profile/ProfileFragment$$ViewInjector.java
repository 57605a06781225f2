/*
 * Fills the view fields of a ProfileFragment from a layout source by resource id and attaches the
 * click handlers for the invite button and the wallet area. Each required view is looked up
 * through the Finder, and the description string names the field or method it serves. Views bound
 * to a typed field are cast to that type. reset clears the same field references that inject
 * filled.
 */
package com.zensaren.stica.fragment.profile;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.zensaren.stica.R;

public class ProfileFragment$$ViewInjector<T extends ProfileFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    target.mMainLayout = finder.castView(finder.findRequiredView(source, R.id.profile_root_view, "field 'mMainLayout'"), R.id.profile_root_view, "field 'mMainLayout'");
    target.mHeaderLayout = finder.castView(finder.findRequiredView(source, R.id.profile_header_view, "field 'mHeaderLayout'"), R.id.profile_header_view, "field 'mHeaderLayout'");
    target.mBottomLayout = finder.castView(finder.findRequiredView(source, R.id.profile_bottom_view, "field 'mBottomLayout'"), R.id.profile_bottom_view, "field 'mBottomLayout'");
    target.mFacebookLayout = finder.castView(finder.findRequiredView(source, R.id.facebook_profile, "field 'mFacebookLayout'"), R.id.facebook_profile, "field 'mFacebookLayout'");
    target.mFriendsText = finder.castView(finder.findRequiredView(source, R.id.profile_friends_text, "field 'mFriendsText'"), R.id.profile_friends_text, "field 'mFriendsText'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.profile_list, "field 'mRecyclerView'"), R.id.profile_list, "field 'mRecyclerView'");
    target.mBackgroundImage = finder.castView(finder.findRequiredView(source, R.id.background_image, "field 'mBackgroundImage'"), R.id.background_image, "field 'mBackgroundImage'");
    target.mLoginButton = finder.castView(finder.findRequiredView(source, R.id.login_button, "field 'mLoginButton'"), R.id.login_button, "field 'mLoginButton'");
    View view;
    // One lookup serves both the mInviteButton field and the click handler, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.profile_invite_button, "field 'mInviteButton' and method 'onInviteButtonClicked'");
    target.mInviteButton = finder.castView(view, R.id.profile_invite_button, "field 'mInviteButton'");
    // Clicks arrive through doClick of DebouncingOnClickListener and are forwarded to the
    // fragment's onInviteButtonClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onInviteButtonClicked();
      }
    });
    // mBlueOverlay and mToolbarShadow are declared as plain View, so they are assigned without a
    // cast.
    target.mBlueOverlay = finder.findRequiredView(source, R.id.profile_blue_overlay, "field 'mBlueOverlay'");
    target.mToolbarShadow = finder.findRequiredView(source, R.id.profile_toolbar_shadow, "field 'mToolbarShadow'");
    // The wallet layout has no field; it is looked up only so its click can be routed to
    // onWalletClicked.
    view = finder.findRequiredView(source, R.id.profile_wallet_layout, "method 'onWalletClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onWalletClicked();
      }
    });
  }

  /**
   * Only the field references are nulled here; the click listeners set in inject stay attached to
   * their views.
   */
  @Override public void reset(T target) {
    target.mMainLayout = null;
    target.mHeaderLayout = null;
    target.mBottomLayout = null;
    target.mFacebookLayout = null;
    target.mFriendsText = null;
    target.mRecyclerView = null;
    target.mBackgroundImage = null;
    target.mLoginButton = null;
    target.mInviteButton = null;
    target.mBlueOverlay = null;
    target.mToolbarShadow = null;
  }
}
