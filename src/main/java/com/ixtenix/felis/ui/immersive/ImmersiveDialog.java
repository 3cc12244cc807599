package com.ixtenix.felis.ui.immersive;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.ixtenix.inventory.renderer.common.WindowInsetsHelper;

public class ImmersiveDialog extends Dialog {
    public ImmersiveDialog(Context context) {
        super(context);
    }

    public ImmersiveDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Keep the window not focusable while it is being shown
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The insets helper runs before super.show(), so the decor view is set up before the
        // window first appears. Focusability comes back only after the window is showing.
        WindowInsetsHelper.applyEdgeToEdge(window, window.getDecorView());
        super.show();
        // Clear the not focusable flag from the window
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
