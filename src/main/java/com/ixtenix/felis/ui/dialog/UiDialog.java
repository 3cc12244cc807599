/*
 * Base dialog using the UICustomDialog style. It refuses to show while any instance of it or its
 * subclasses is marked as showing, through a static flag that a successful show sets and dismiss
 * clears. Edge-to-edge window settings from WindowInsetsHelper are applied before showing and
 * again whenever the window regains focus.
 */
package com.ixtenix.felis.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.ixtenix.felis.ui.R;

import java.util.concurrent.atomic.AtomicBoolean;

import com.ixtenix.inventory.renderer.common.WindowInsetsHelper;

import logging.facade.Named;
import logging.facade.NamedRegistry;

import static logging.Loggers.felisLogger;

public class UiDialog extends Dialog {

    private final static Named marker = NamedRegistry.INSTANCE.intern("UIDialog");

    /**
     * Static, so it is shared by every UiDialog and subclass instance. While it is true, show on
     * any of them returns without showing.
     */
    private final static AtomicBoolean isUiDialogShowing = new AtomicBoolean(false);

    public UiDialog(Context context) {
        super(context, R.style.UICustomDialog);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isUiDialogShowing.set(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            final Window window = getWindow();
            // Reapply the system UI settings when focus returns
            WindowInsetsHelper.applyEdgeToEdge(window, window.getDecorView());
        }
    }

    @Override
    public void show() {
        if (isUiDialogShowing.get()) {
            // Only one UI dialog is shown at a time
            return;
        }

        final Window window = getWindow();
        // The window is added by super.show while it is not focusable. Focusability is restored by
        // clearFlags at the end, whether or not the show succeeded.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        WindowInsetsHelper.applyEdgeToEdge(window, window.getDecorView());

        try {
            super.show();
            isUiDialogShowing.set(true);
        } catch (Exception e) {
            // A failed show is only logged and leaves the flag false, so a later call to show can
            // try again.
            felisLogger().debugFormatted(marker, "Failed to show dialog", e);
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
