/*
 * Shows the no-internet layout in the shared UiDialog style. Tapping the view with ID
 * ui_no_conn_dialog_id dismisses the dialog, which also clears UiDialog's showing flag.
 */
package com.ixtenix.felis.ui.dialog;

import android.content.Context;
import android.view.View;

import com.ixtenix.felis.ui.R;

public class NoInternetDialog extends UiDialog {

    public NoInternetDialog(Context context) {
        super(context);
        setContentView(R.layout.fls_ui_no_internet_dialog);

        View noConnDialogLayout = findViewById(R.id.ui_no_conn_dialog_id);
        noConnDialogLayout.setOnClickListener(v -> dismiss());
    }
}
