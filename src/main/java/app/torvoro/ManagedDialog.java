/*
 * Tracks whether a dialog is showing and lets the subclass hooks run only on real state changes;
 * canDismiss combines that flag with isDismissible.
 */
package app.torvoro;

import android.app.Dialog;

public abstract class ManagedDialog {

    public Dialog dialog;

    public boolean showing = false;

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public boolean isShowing() {
        return showing;
    }

    public abstract void onShow();

    public void show() {
        if (showing) {
            return;
        }
        // The flag is set only after onShow returns, so if onShow throws, the dialog still counts
        // as hidden and show can run again.
        onShow();

        showing = true;
    }

    public abstract void onDismiss();

    public void dismiss() {
        if (!showing) {
            return;
        }

        onDismiss();
        showing = false;
    }

    public boolean canDismiss() {
        if (!showing) {
            return false;
        }
        return isDismissible();
    }

    public abstract boolean isDismissible();
}
