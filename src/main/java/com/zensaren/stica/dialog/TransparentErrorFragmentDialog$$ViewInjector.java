/*
 * Binds the major text, minor text and button views of a TransparentErrorFragmentDialog from a
 * view source through ButterKnife's Finder, and clears them again. inject casts each required view
 * into its field and routes button clicks to the dialog's onButtonCancelClicked; reset nulls all
 * three fields.
 */
package com.zensaren.stica.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

public class TransparentErrorFragmentDialog$$ViewInjector<T extends TransparentErrorFragmentDialog>
  implements Injector<T>
{
  public void inject(Finder finder, T dialog, Object source)
  {
    dialog.mMajorText = finder.castView(finder.findRequiredView(source, 2131427526, "field 'mMajorText'"), 2131427526, "field 'mMajorText'");
    dialog.mMinorText = finder.castView(finder.findRequiredView(source, 2131427527, "field 'mMinorText'"), 2131427527, "field 'mMinorText'");
    // Kept in a local so the same view fills mButton and gets the listener.
    View view = finder.findRequiredView(source, 2131427403, "field 'mButton' and method 'onButtonCancelClicked'");
    dialog.mButton = finder.castView(view, 2131427403, "field 'mButton'");
    view.setOnClickListener(new ButtonClickListener(this, dialog));
  }

  public void reset(T dialog)
  {
    dialog.mMajorText = null;
    dialog.mMinorText = null;
    dialog.mButton = null;
  }

  /**
   * Debouncing drops rapid repeat taps before doClick forwards the click.
   */
  static class ButtonClickListener extends DebouncingOnClickListener {
    final TransparentErrorFragmentDialog$$ViewInjector injector;
    final TransparentErrorFragmentDialog dialog;

    ButtonClickListener(TransparentErrorFragmentDialog$$ViewInjector injector, TransparentErrorFragmentDialog dialog) {
      this.injector = injector;
      this.dialog = dialog;
    }

    public void doClick(View view)
    {
      this.dialog.onButtonCancelClicked();
    }
  }
}
