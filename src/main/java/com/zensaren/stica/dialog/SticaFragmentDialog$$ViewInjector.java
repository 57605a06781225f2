/*
 * Binds the title, message, photo and OK button views of a SticaFragmentDialog from a view source
 * through ButterKnife's Finder, and clears them again. inject looks each view up by id, casts it
 * into the matching dialog field and hooks a click listener on the OK button that forwards to the
 * dialog's onButtonOkClick. reset nulls the same four fields so the dialog keeps no view
 * references once its layout is torn down.
 */
package com.zensaren.stica.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

public class SticaFragmentDialog$$ViewInjector<T extends SticaFragmentDialog>
  implements Injector<T>
{
  public void inject(Finder finder, T dialog, Object source)
  {
    // The quoted description in each lookup names the field in the error raised when a view is
    // missing or has the wrong type.
    dialog.mTitleTextView = finder.castView(finder.findRequiredView(source, 2131427506, "field 'mTitleTextView'"), 2131427506, "field 'mTitleTextView'");
    dialog.mMessageTextView = finder.castView(finder.findRequiredView(source, 2131427494, "field 'mMessageTextView'"), 2131427494, "field 'mMessageTextView'");
    dialog.mPhotoImageView = finder.castView(finder.findRequiredView(source, 2131427507, "field 'mPhotoImageView'"), 2131427507, "field 'mPhotoImageView'");
    // The button view is fetched once and kept, so the same instance both fills mOkButton and
    // receives the listener.
    View view = finder.findRequiredView(source, 2131427522, "field 'mOkButton' and method 'onButtonOkClick'");
    dialog.mOkButton = finder.castView(view, 2131427522, "field 'mOkButton'");
    view.setOnClickListener(new OkClickListener(this, dialog));
  }

  public void reset(T dialog)
  {
    dialog.mTitleTextView = null;
    dialog.mMessageTextView = null;
    dialog.mPhotoImageView = null;
    dialog.mOkButton = null;
  }

  /**
   * Extends ButterKnife's debouncing listener, so rapid repeat taps are filtered before doClick
   * reaches the dialog.
   */
  static class OkClickListener extends DebouncingOnClickListener {
    final SticaFragmentDialog$$ViewInjector injector;
    final SticaFragmentDialog dialog;

    OkClickListener(SticaFragmentDialog$$ViewInjector injector, SticaFragmentDialog dialog) {
      this.injector = injector;
      this.dialog = dialog;
    }

    public void doClick(View view)
    {
      this.dialog.onButtonOkClick();
    }
  }
}
