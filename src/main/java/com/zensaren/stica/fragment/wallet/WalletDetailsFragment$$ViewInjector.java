/*
 * Binds WalletDetailsFragment's seven view fields, from the image to the report box, to their ids
 * in the details layout, and routes taps on the report button to onReportClicked; reset nulls
 * those seven fields but leaves the button's listener in place.
 */
package com.zensaren.stica.fragment.wallet;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.zensaren.stica.R;

public class WalletDetailsFragment$$ViewInjector<T extends WalletDetailsFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // A missing id, or a view of the wrong type for its field, stops the injection with a message
    // naming that field.
    view = finder.findRequiredView(source, R.id.wallet_details_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.wallet_details_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.wallet_details_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.wallet_details_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.wallet_details_merchant, "field 'mMerchantText'");
    target.mMerchantText = finder.castView(view, R.id.wallet_details_merchant, "field 'mMerchantText'");
    view = finder.findRequiredView(source, R.id.wallet_details_time, "field 'mTimeText'");
    target.mTimeText = finder.castView(view, R.id.wallet_details_time, "field 'mTimeText'");
    view = finder.findRequiredView(source, R.id.wallet_details_description, "field 'mDescriptionText'");
    target.mDescriptionText = finder.castView(view, R.id.wallet_details_description, "field 'mDescriptionText'");
    view = finder.findRequiredView(source, R.id.wallet_details_conditions, "field 'mConditionsText'");
    target.mConditionsText = finder.castView(view, R.id.wallet_details_conditions, "field 'mConditionsText'");
    view = finder.findRequiredView(source, R.id.wallet_details_report_edit, "field 'mReportEdit'");
    target.mReportEdit = finder.castView(view, R.id.wallet_details_report_edit, "field 'mReportEdit'");
    view = finder.findRequiredView(source, R.id.wallet_details_report_button, "method 'onReportClicked'");
    // Debounced, so a double tap sends one report rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onReportClicked();
        }
      });
  }

  /**
   * Called from the fragment's onDestroyView, so no field keeps the old view hierarchy alive.
   */
  @Override public void reset(T target) {
    target.mImage = null;
    target.mTitleText = null;
    target.mMerchantText = null;
    target.mTimeText = null;
    target.mDescriptionText = null;
    target.mConditionsText = null;
    target.mReportEdit = null;
  }
}
