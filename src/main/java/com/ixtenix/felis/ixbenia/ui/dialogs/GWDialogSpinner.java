/*
 * Shows a dialog that holds only the spinner layout, with no views or listeners set up here.
 */
package com.ixtenix.felis.ixbenia.ui.dialogs;

import android.content.Context;

import com.ixtenix.felis.ixbenia.R;
import com.ixtenix.felis.ui.dialog.UiDialog;

public class GWDialogSpinner extends UiDialog {

    public GWDialogSpinner(Context context) {
        super(context);
        setContentView(R.layout.gw_dialog_spinner);
    }
}
