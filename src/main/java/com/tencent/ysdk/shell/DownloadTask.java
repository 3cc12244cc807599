/*
 * Downloads the image URL from a successful share response on a worker thread and reports the
 * outcome. Then, on the main thread, it hands the cached file to the BBS, WeChat friend or WeChat
 * timeline sender chosen by the owning ShareRequestCallback. downloadedFile carries the result
 * between the two phases and stays null after a failed download, so nothing is sent.
 */
package com.tencent.ysdk.shell;

import android.os.AsyncTask;

import com.tencent.ysdk.module.share.impl.ShareRet;

import java.io.File;
import java.io.IOException;

class DownloadTask extends AsyncTask {
    final ShareRequestCallback outer;
    final IconUrlResponse resp;
    File downloadedFile;

    public DownloadTask(ShareRequestCallback outer, IconUrlResponse resp) {
        this.outer = outer;
        this.resp = resp;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // 下载文件并生成share对象
        try {
            downloadedFile = ShareModule.downloadImage(outer.owner, resp.imgUrl);
            outer.owner.reportShareResult(0, "0", "", "requestWX_Download_Image");

        } catch (IOException e) {
            e.printStackTrace();
            outer.owner.reportShareResult(-1, "-1", "downloadImageError", "requestWX_Download_Image");
        }

        // 删除ysdk保存的分享bitmap缓存
        outer.file.deleteOnExit();
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Share types other than the three below are left unsent.
        if (downloadedFile != null && downloadedFile.exists()) {
            // 分享到一些渠道
            if (outer.shareType == ShareRet.ShareType.BBS) {
                ShareModule.getBbsShare(outer.owner).share(downloadedFile, outer.title, outer.description, "http://qzs.qq.com/open/mobile/community/index.html#/edit?posttag=103&screenshot=1");
            } else if (outer.shareType == ShareRet.ShareType.WXFriend) {
                ShareModule.getWxShare(outer.owner).sendImageToSession(downloadedFile, outer.title, outer.description);
            } else if (outer.shareType == ShareRet.ShareType.WXTimeLine) {
                ShareModule.getWxShare(outer.owner).sendImageToTimeline(downloadedFile, outer.title, outer.description);
            }
        }
    }

}
