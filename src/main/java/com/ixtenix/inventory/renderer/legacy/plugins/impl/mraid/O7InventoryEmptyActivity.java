/*
 * Opens an empty, translucent, full-screen activity whose window flags come from the
 * CUSTOM_WINDOW_FLAGS int extra. By default it is not focusable and not touchable, so touches go
 * to the window beneath.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

public class O7InventoryEmptyActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, because it must be applied before any views are
        // created.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Intent intent = getIntent();
        int flags = intent.getIntExtra("CUSTOM_WINDOW_FLAGS",
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().addFlags(flags);

        super.onCreate(savedInstanceState);
    }
}
