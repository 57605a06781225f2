/*
 * Attaches click listeners to SupportFragment's two email text views without storing either view
 * in a field.
 */
package com.zensaren.stica.fragment.profile;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zensaren.stica.R;

public class SupportFragment$$ViewInjector<T extends SupportFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with this method name in the error.
    view = finder.findRequiredView(source, R.id.support_fragment_email_app_text, "method 'onEmailAppClicked'");
    view.setOnClickListener(new SupportFragmentEmailAppClickListener(this, target));
    view = finder.findRequiredView(source, R.id.support_fragment_email_sales_text, "method 'onEmailSalesClicked'");
    view.setOnClickListener(new SupportFragmentEmailSalesClickListener(this, target));
  }

  /**
   * Nothing needs clearing because inject assigns no fields on the target.
   */
  @Override public void reset(T target) {
  }
}
