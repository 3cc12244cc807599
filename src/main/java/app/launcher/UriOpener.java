/*
 * Opens a URI in another app while a transparent, non-cancelable spinner dialog covers the given
 * activity. openUri shows the dialog on the calling thread, then passes the dismissal and the
 * ACTION_VIEW launch to the network executor. It returns ActionOpenType.NORMAL at once, before
 * that launch has run.
 */
package app.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Window;
import android.widget.ProgressBar;

import com.ixtenix.engine.util.ActionOpenType;
import com.ixtenix.felis.core.compat.CoroutineExecutors;
import com.ixtenix.felis.ui.immersive.ImmersiveDialog;

public abstract class UriOpener {

    public static ActionOpenType openUri(final Activity activity, final Uri uri) {
        Dialog dialog = new ImmersiveDialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(progressBar);
        dialog.setCancelable(false);
        dialog.setOwnerActivity(activity);
        try {
            // Any exception from show() is ignored, so the launch below is still scheduled.
            dialog.show();
        }
        catch (Exception e) {
        }
        CoroutineExecutors.getNetworkExecutor().execute(() -> {
            try {
                dialog.dismiss();
            }
            catch (Exception e) {
            }
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                }
                catch (Exception e) {
                    // No default handler took the intent; let the user pick one
                    activity.startActivity(Intent.createChooser(intent, null));
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                // Reached only when both launches throw; the stack trace is printed and dismissal
                // is tried again.
                try {
                    dialog.dismiss();
                }
                catch (Exception e) {
                }
            }
        });
        // The returned value does not show whether an activity was actually started.
        return ActionOpenType.NORMAL;
    }

}
