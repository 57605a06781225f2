/*
 * Declares one callback that asks its implementer to display a given dialog.
 */
package com.zensaren.stica.utils;

import com.zensaren.stica.dialog.BaseFragmentDialog;

public interface ShowingDialogFragment {
    public void showDialog(BaseFragmentDialog dialog);
}
