/*
 * Binds the views of a SpecialAlbumInfoFragment to its fields and makes its join button call
 * onButtonJoinClicked through a debounced listener. reset clears the same fields. inject has to
 * run once the layout exists in source, because every lookup is required.
 */
package com.zensaren.stica.fragment.album;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

public class SpecialAlbumInfoFragment$$ViewInjector<T extends com.zensaren.stica.fragment.album.SpecialAlbumInfoFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with the quoted description if the view is absent. castView then
    // converts the view to the type of the field it is assigned to.
    view = finder.findRequiredView(source, 2131427600, "field 'mProgressLine'");
    target.mProgressLine = finder.castView(view, 2131427600, "field 'mProgressLine'");
    view = finder.findRequiredView(source, 2131427601, "field 'mCounterText'");
    target.mCounterText = finder.castView(view, 2131427601, "field 'mCounterText'");
    view = finder.findRequiredView(source, 2131427603, "field 'mJoinedText'");
    target.mJoinedText = finder.castView(view, 2131427603, "field 'mJoinedText'");
    view = finder.findRequiredView(source, 2131427602, "field 'mDateText'");
    target.mDateText = finder.castView(view, 2131427602, "field 'mDateText'");
    view = finder.findRequiredView(source, 2131427507, "field 'mPhotoImage'");
    target.mPhotoImage = finder.castView(view, 2131427507, "field 'mPhotoImage'");
    view = finder.findRequiredView(source, 2131427494, "field 'mMessageText'");
    target.mMessageText = finder.castView(view, 2131427494, "field 'mMessageText'");
    // This one view feeds both a field and a click handler, so its description names both.
    view = finder.findRequiredView(source, 2131427604, "field 'mJoinButton' and method 'onButtonJoinClicked'");
    target.mJoinButton = finder.castView(view, 2131427604, "field 'mJoinButton'");
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap sends one join request rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onButtonJoinClicked();
        }
      });
  }

  /**
   * Nulls every field that inject assigned. The click listener stays on the button view.
   */
  @Override public void reset(T target) {
    target.mProgressLine = null;
    target.mCounterText = null;
    target.mJoinedText = null;
    target.mDateText = null;
    target.mPhotoImage = null;
    target.mMessageText = null;
    target.mJoinButton = null;
  }
}
