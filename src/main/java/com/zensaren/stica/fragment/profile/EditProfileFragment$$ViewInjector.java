/*
 * Wires EditProfileFragment's views: it finds each required view by id, stores it in the matching
 * field and attaches two listeners. The change-photo text gets a click listener that calls
 * onChangePhotoClicked. The name row gets a touch listener that returns whatever
 * onLayoutNameTouched returns, and the row itself is not kept in a field. reset clears the five
 * fields but leaves both listeners attached to their views.
 */
package com.zensaren.stica.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class EditProfileFragment$$ViewInjector<T extends com.zensaren.stica.fragment.profile.EditProfileFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    // One local variable is reused, first for the change-photo text and later for the name row,
    // because both need listeners attached.
    View view;
    view = finder.findRequiredView(source, 2131427536, "field 'mChangePhotoText' and method 'onChangePhotoClicked'");
    target.mChangePhotoText = finder.castView(view, 2131427536, "field 'mChangePhotoText'");
    // ButterKnife's debouncing listener ignores a click that arrives right after another one, so a
    // double tap opens the photo picker once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onChangePhotoClicked();
        }
      });
    target.mEmailText = finder.castView(finder.findRequiredView(source, 2131427539, "field 'mEmailText'"), 2131427539, "field 'mEmailText'");
    target.mContactText = finder.castView(finder.findRequiredView(source, 2131427540, "field 'mContactText'"), 2131427540, "field 'mContactText'");
    target.mNameEditText = finder.castView(finder.findRequiredView(source, 2131427538, "field 'mNameEditText'"), 2131427538, "field 'mNameEditText'");
    target.mImageView = finder.castView(finder.findRequiredView(source, 2131427417, "field 'mImageView'"), 2131427417, "field 'mImageView'");
    view = finder.findRequiredView(source, 2131427537, "method 'onLayoutNameTouched'");
    view.setOnTouchListener(
      new android.view.View.OnTouchListener() {
        @Override public boolean onTouch(
          android.view.View p0,
          android.view.MotionEvent p1
        ) {
          return target.onLayoutNameTouched(p0, p1);
        }
      });
  }

  @Override public void reset(T target) {
    target.mChangePhotoText = null;
    target.mEmailText = null;
    target.mContactText = null;
    target.mNameEditText = null;
    target.mImageView = null;
  }
}
