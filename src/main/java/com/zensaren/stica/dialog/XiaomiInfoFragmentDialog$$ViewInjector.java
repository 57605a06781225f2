/*
 * Binds the information dialog's title view, two message views and button by id, routes button
 * clicks to onButtonClicked, and clears the fields again in reset.
 */
package com.zensaren.stica.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zensaren.stica.R;

public class XiaomiInfoFragmentDialog$$ViewInjector<T extends com.zensaren.stica.dialog.XiaomiInfoFragmentDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id, or a view of the wrong type, throws an error that names the quoted field.
    view = finder.findRequiredView(source, R.id.title_text_view, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title_text_view, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.first_message_text_view, "field 'mFirstMessageTextView'");
    target.mFirstMessageTextView = finder.castView(view, R.id.first_message_text_view, "field 'mFirstMessageTextView'");
    view = finder.findRequiredView(source, R.id.second_message_text_view, "field 'mSecondMessageTextView'");
    target.mSecondMessageTextView = finder.castView(view, R.id.second_message_text_view, "field 'mSecondMessageTextView'");
    view = finder.findRequiredView(source, R.id.dialog_button, "field 'mButton' and method 'onButtonClicked'");
    target.mButton = finder.castView(view, R.id.dialog_button, "field 'mButton'");
    // Clicks pass through the debouncing listener, so a fast double tap calls onButtonClicked, and
    // therefore dismiss, only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onButtonClicked();
        }
      });
  }

  /**
   * Clears the bindings when the view goes away, so the fields do not keep destroyed views.
   */
  @Override public void reset(T target) {
    target.mTitleTextView = null;
    target.mFirstMessageTextView = null;
    target.mSecondMessageTextView = null;
    target.mButton = null;
  }
}
