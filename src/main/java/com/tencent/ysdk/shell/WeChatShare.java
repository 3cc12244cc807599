/*
 * Shares a local image file to WeChat, either to a chat or to the timeline, as an image message or
 * as a webpage link with a thumbnail. Every path decodes the file as RGB_565 and scales a
 * thumbnail down by an integer factor of the longer side divided by 150. The thumbnail is
 * PNG-compressed into thumbData, the bitmaps are recycled, and a SendMessageToWX.Req with a
 * time-based transaction id is sent. The webpage variants need a non-empty title and description
 * and otherwise fall back to the matching image share.
 */
package com.tencent.ysdk.shell;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WeChatShare {
    private IWXAPI api;

    public WeChatShare(IWXAPI api) {
        this.api = api;
    }

    //解码
    private Bitmap decodeBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and drops alpha. decodeFile returns null when the file
        // cannot be decoded.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    //分享图片到好友
    public void sendImageToSession(File fileBmp, String title, String descriptionText) {
        // Shares the image as an image message to a single chat, with a scaled thumbnail.
        Bitmap bitmap = decodeBitmap(fileBmp);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The factor is the longer side divided by 150. For 1200x800 it is 8, giving a 150x100
        // thumbnail. For 1000x500 it is 6, giving 166x83. A factor of 0 or 1, as for 200x100,
        // leaves the size unchanged.
        int dwidth = width > height ? width / 150 : height / 150;

        if(dwidth > 1) {
            width = (int)((float)width / (float)dwidth);
            height = (int)((float)height / (float)dwidth);
        }

        // The full decoded bitmap becomes the image object, and both bitmaps are recycled further
        // down.
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.title = title;
        msg.description = descriptionText;

        // Scaled with filtering. If the size is unchanged this may return the same bitmap.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, width, height, true);

        // 设置缩略图
        byte[] bitmapBytes = compressThumb(thumbBmp);
        msg.thumbData = bitmapBytes;

        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        // compressThumb has already recycled thumbBmp, so this check skips a second recycle.
        if (!thumbBmp.isRecycled()) {
            thumbBmp.recycle();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds makes the transaction id differ from one call to the
        // next.
        req.transaction = "WXShare" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    //分享图片到朋友圈
    public void sendImageToTimeline(File fileBmp, String title, String descriptionText) {
        // Same sizing and recycling as sendImageToSession, but posts to the timeline.
        Bitmap bitmap = decodeBitmap(fileBmp);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int dwidth = width > height ? width / 150 : height / 150;

        if(dwidth > 1) {
            width = (int)((float)width / (float)dwidth);
            height = (int)((float)height / (float)dwidth);
        }

        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.title = title;
        msg.description = descriptionText;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // 设置缩略图
        byte[] bitmapBytes = compressThumb(thumbBmp);


        msg.thumbData = bitmapBytes;
        if (!thumbBmp.isRecycled()) {
            thumbBmp.recycle();
        }

        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "WXShare" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    public void shareWebpageToTimeline(File fileBmp, String title, String descriptionText) {
        // A null or empty title or description falls back to sharing the image itself.
        if (title != null && descriptionText != null && !title.isEmpty() && !descriptionText.isEmpty()) {
            Bitmap bitmap = decodeBitmap(fileBmp);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int dwidth = width > height ? width / 150 : height / 150;

            if(dwidth > 1) {
                width = (int)((float)width / (float)dwidth);
                height = (int)((float)height / (float)dwidth);
            }

            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, width, height, true);

            // 微信下载地址
            String downloadUrl = (String)PreferenceStore.get("key_micro_download_url", "https://a.app.qq.com/o/simple.jsp");
            byte[] bitmapBytes = compressThumb(thumbBmp);
            // The thumbnail bytes are already captured, so the bitmaps can be recycled after
            // sending.
            sendWebpageToTimeline(bitmapBytes, downloadUrl, title, descriptionText);

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            if (!thumbBmp.isRecycled()) {
                thumbBmp.recycle();
            }
        } else {
            sendImageToTimeline(fileBmp, title, descriptionText);
        }
    }

    public void shareWebpageToSession(File fileBmp, String title, String descriptionText) {
        // Same rules as shareWebpageToTimeline, but sends to a single chat and falls back to
        // sendImageToSession.
        if (title != null && descriptionText != null && !title.isEmpty() && !descriptionText.isEmpty()) {
            Bitmap bitmap = decodeBitmap(fileBmp);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int dwidth = width > height ? width / 150 : height / 150;

            if(dwidth > 1) {
                width = (int)((float)width / (float)dwidth);
                height = (int)((float)height / (float)dwidth);
            }

            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, width, height, true);

            // 微信下载地址
            String downloadUrl = (String)PreferenceStore.get("key_micro_download_url", "https://a.app.qq.com/o/simple.jsp");
            byte[] bitmapBytes = compressThumb(thumbBmp);
            sendWebpageToSession(bitmapBytes, downloadUrl, title, descriptionText);

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            if (!thumbBmp.isRecycled()) {
                thumbBmp.recycle();
            }
        } else {
            sendImageToSession(fileBmp, title, descriptionText);
        }
    }

    public void sendWebpageToTimeline(byte[] imageBytes, String downloadUrl, String title, String desc) {
        // Takes bytes that have already been compressed. They go into thumbData as given, with no
        // size check.
        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = downloadUrl;

        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = imageBytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "WXShare" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    public void sendWebpageToSession(byte[] imageBytes, String downloadUrl, String title, String desc) {
        // Same as sendWebpageToTimeline except that the target scene is a single chat.
        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = downloadUrl;

        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = imageBytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "WXShare" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    //压缩缩略图
    private byte[] compressThumb(Bitmap bitmap) {
        // PNG is lossless, so the quality value 100 has no effect. The input bitmap is recycled
        // here, and callers must not draw it afterwards.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        bitmap.recycle();
        byte[] byteArray = baos.toByteArray();
        try {
            // Closing a ByteArrayOutputStream does nothing, so the bytes are returned on either
            // path.
            baos.close();
            return byteArray;

        } catch (Exception e) {
            e.printStackTrace();
            return byteArray;
        }

    }


}
