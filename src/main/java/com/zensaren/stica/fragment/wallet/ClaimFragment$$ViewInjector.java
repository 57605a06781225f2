/*
 * Binds ClaimFragment's image, title, merchant and passcode views from the claim layout and routes
 * taps on claim_button to onClaimClicked; reset clears the four view fields.
 */
package com.zensaren.stica.fragment.wallet;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.zensaren.stica.R;

public class ClaimFragment$$ViewInjector<T extends ClaimFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with a message naming the field when the layout lacks the id, and castView
    // fails likewise when the view has the wrong type for the field.
    view = finder.findRequiredView(source, R.id.claim_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.claim_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.claim_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.claim_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.claim_merchant, "field 'mMerchantText'");
    target.mMerchantText = finder.castView(view, R.id.claim_merchant, "field 'mMerchantText'");
    view = finder.findRequiredView(source, R.id.claim_passcode_edit, "field 'mPasscodeEdit'");
    target.mPasscodeEdit = finder.castView(view, R.id.claim_passcode_edit, "field 'mPasscodeEdit'");
    view = finder.findRequiredView(source, R.id.claim_button, "method 'onClaimClicked'");
    // The debouncing listener lets one tap through at a time, so a quick double tap does not start
    // two claims.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClaimClicked();
        }
      });
  }

  /**
   * The click listener is left on the view.
   */
  @Override public void reset(T target) {
    target.mImage = null;
    target.mTitleText = null;
    target.mMerchantText = null;
    target.mPasscodeEdit = null;
  }
}
