package com.zensaren.stica.dialog;

/**
 * Implemented by the target fragment; onDismissed comes on cancel, onOkClicked on the button.
 */
public abstract interface SticaFragmentDialog$SticaFragmentDialogListener
{
  public abstract void onDismissed();

  public abstract void onOkClicked();
}
