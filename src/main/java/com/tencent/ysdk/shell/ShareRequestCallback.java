/*
 * Handles the server's reply to an uploaded share image. resultCode 0 starts a DownloadTask for
 * the returned URL, clears the module's capture flag and reports requestWX success; any other code
 * reports the server's error code and message. In both cases the uploaded local file is marked for
 * deletion at VM exit.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.share.impl.ShareRet;

import java.io.File;

class ShareRequestCallback implements ResponseCallback {

    final ShareModule owner;
    final File file;
    final ShareRet.ShareType shareType;
    final String title;
    final String description;

    public ShareRequestCallback(ShareModule owner, File file, ShareRet.ShareType shareType, String title, String description) {
        this.owner = owner;
        this.file = file;
        this.shareType = shareType;
        this.title = title;
        this.description = description;
    }

    @Override
    public void onResponse(Object rsp) {
        YLog.debug(rsp.toString());
        IconUrlResponse resp = (IconUrlResponse) rsp;
        if (resp.resultCode == 0) {

            new DownloadTask(this, resp).execute();
            ShareModule.setFromCapture(owner, false);
            owner.reportShareResult(0, "0", "", "requestWX");
        } else {
            YLog.error("share get bad response");
            owner.reportShareResult(-1, String.valueOf(resp.errorCode), resp.errorMessage, "requestWX");

        }
        file.deleteOnExit();
    }
}
