/*
 * Drives the QR-code login screen's image, tip text and progress indicator. The flags hasQrShown
 * and isLoading make each show or hide call do nothing when the view is already in that state. The
 * tip text follows the QR state: a scan prompt appears with the code, an authorization prompt
 * replaces it only while the code is visible, and hiding the code clears the text.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QrCodeLoginView {
    private boolean hasQrShown;
    private boolean isLoading;
    private ImageView qrImageView;
    private ProgressBar loadingView;
    private TextView tipsView;

    public void hideLoading() {
        if (!this.isLoading) {
            return;
        }
        this.isLoading = false;
        // INVISIBLE keeps the indicator's space in the layout.
        this.loadingView.setVisibility(View.INVISIBLE);
    }

    public void showQrCode(byte[] qrCodeBody) {
        // Only the first non-null image is decoded. Later calls are ignored until hideQrCode
        // resets the flag.
        if (!this.hasQrShown && qrCodeBody != null) {
            qrImageView.setVisibility(View.VISIBLE);
            Bitmap qrBitmap = BitmapFactory.decodeByteArray(qrCodeBody, 0, qrCodeBody.length);
            qrImageView.setImageBitmap(qrBitmap);
            hasQrShown = true;
            tipsView.setText("请用手机微信扫描二维码登录");
        }
    }

    public QrCodeLoginView(ActivityProxy ysdkBaseActivity) {
        Activity activity = ysdkBaseActivity.getActivity();
        Resources resources = activity.getResources();
        String name = activity.getPackageName();
        // Views are looked up by resource name at run time, so the activity's current layout must
        // contain these ids.
        qrImageView = activity.findViewById(Utils.getViewId(resources, "com_tencent_ysdk_qrCodeIm", name));
        tipsView = activity.findViewById(Utils.getViewId(resources, "com_tencent_ysdk_tipsTv", name));
        loadingView = activity.findViewById(Utils.getViewId(resources, "com_tencent_ysdk_loadingIm", name));
    }

    public void hideQrCode() {
        if (!this.hasQrShown) {
            return;
        }
        this.hasQrShown = false;
        qrImageView.setVisibility(View.INVISIBLE);
        tipsView.setText("");
    }

    public void showLoading() {
        if (this.isLoading) {
            return;
        }
        this.isLoading = true;
        this.loadingView.setVisibility(View.VISIBLE);
    }

    public void showAuthTip() {
        if (!this.hasQrShown) {
            return;
        }

        tipsView.setText("请在手机上完成授权操作");
    }
}
