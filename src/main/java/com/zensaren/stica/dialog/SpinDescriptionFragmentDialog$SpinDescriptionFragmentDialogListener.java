package com.zensaren.stica.dialog;

/**
 * Callbacks the target fragment must implement. A cancel can come from the cancel button or from
 * dismissing the dialog.
 */
public interface SpinDescriptionFragmentDialog$SpinDescriptionFragmentDialogListener {
	void onSpinConfirmed();
	void onSpinCancelled();
}
