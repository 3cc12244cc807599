/*
 * Runnable that applies a preferred display mode: run fetches a window through
 * SwappyDisplayManager.a, writes modeId into the window's layout params and applies them again.
 */
package app.render;

import android.view.Window;
import android.view.WindowManager;

import com.google.androidgamesdk.SwappyDisplayManager;

public final class DisplayModeSetter implements Runnable {
    public final SwappyDisplayManager manager;
    public final int modeId;

    public DisplayModeSetter(SwappyDisplayManager manager, int modeId) {
        this.manager = manager;
        this.modeId = modeId;
    }

    @Override
    public void run() {
        // Окно активности, к которой привязан менеджер
        Window window = SwappyDisplayManager.a(manager).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.preferredDisplayModeId = modeId;
        // Editing the params object alone changes nothing on screen; setAttributes pushes the
        // updated params to the window.
        window.setAttributes(params);
    }
}
