/*
 * Opens a URI in another app while a spinner dialog covers the screen. openWithProgress builds a
 * transparent, untitled, non-cancelable dialog holding a large progress bar and shows it. It then
 * queues openUri on the network executor and returns NORMAL at once. openUri dismisses that dialog
 * first, then starts an ACTION_VIEW intent, and falls back to a chooser when the direct start
 * throws.
 */
package externallink;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Window;
import android.widget.ProgressBar;

import com.ixtenix.engine.util.ActionOpenType;
import com.ixtenix.felis.core.compat.ExecutorsCompat;
import com.ixtenix.felis.ui.immersive.ImmersiveDialog;

public class ExternalLinkOpener {
    public static void openUri(Dialog dialog, Uri url, Activity activity) {
        try {
            // Any failure to dismiss is swallowed so that it cannot stop the launch below.
            dialog.dismiss();
        } catch (Exception ex0) {

        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            try {
                activity.startActivity(intent);
            } catch (Exception ex) {
                // try to get other apps which can handle it
                Intent chooser = Intent.createChooser(intent, null);
                // If the chooser start also throws, the outer catch prints the trace and tries the
                // dismissal a second time.
                activity.startActivity(chooser);
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
            try {
                dialog.dismiss();
            } catch (Exception ex0) {

            }
        }
    }

    public static ActionOpenType openWithProgress(Activity activity, Uri uri) {
        Dialog myAlertDialog = new ImmersiveDialog(activity);
        // The transparent window background leaves only the spinner visible over the activity.
        myAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above the next one.
        myAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        myAlertDialog.setContentView(progressBar);
        // Back presses cannot close the dialog; only the dismiss in openUri removes it.
        myAlertDialog.setCancelable(false);
        myAlertDialog.setOwnerActivity(activity);
        try {
            myAlertDialog.show();
        } catch (Exception throwable) { }
        // The intent is started off the calling thread, so the returned NORMAL does not mean the
        // app has opened yet.
        ExecutorsCompat.getNetworkExecutor().execute(() -> openUri(myAlertDialog, uri, activity));
        return ActionOpenType.NORMAL;
    }
}
