package com.zensaren.stica.dialog;

/**
 * Implemented by the target fragment unless dismiss-only is set; called on button press or cancel.
 */
public abstract interface TransparentErrorFragmentDialog$TransparentErrorFragmentDialogListener
{
  public abstract void onErrorDismissed();
}
