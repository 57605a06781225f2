/*
 * ButterKnife view binder for InfoFragmentDialog. inject finds five required views in the inflated
 * layout, casts them into the dialog's fields, and wires the button to onButtonClicked through a
 * debouncing click listener. reset nulls the same fields once the dialog's view is destroyed.
 */
package com.zensaren.stica.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.zensaren.stica.R;

public class InfoFragmentDialog$$ViewInjector<T extends InfoFragmentDialog> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent, so every listed id must
    // exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.textview_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.textview_title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.imageview_photo, "field 'mPhotoImageView'");
    target.mPhotoImageView = finder.castView(view, R.id.imageview_photo, "field 'mPhotoImageView'");
    view = finder.findRequiredView(source, R.id.textview_first_message, "field 'mFirstMessageTextView'");
    target.mFirstMessageTextView = finder.castView(view, R.id.textview_first_message, "field 'mFirstMessageTextView'");
    view = finder.findRequiredView(source, R.id.textview_second_message, "field 'mSecondMessageTextView'");
    target.mSecondMessageTextView = finder.castView(view, R.id.textview_second_message, "field 'mSecondMessageTextView'");
    view = finder.findRequiredView(source, R.id.button, "field 'mButton' and method 'onButtonClicked'");
    target.mButton = finder.castView(view, R.id.button, "field 'mButton'");
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not dismiss and
    // confirm twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onButtonClicked();
        }
      });
  }

  /**
   * Only the view fields are cleared; the click listener stays attached to the button view.
   */
  @Override public void reset(T target) {
    target.mTitleTextView = null;
    target.mPhotoImageView = null;
    target.mFirstMessageTextView = null;
    target.mSecondMessageTextView = null;
    target.mButton = null;
  }
}
