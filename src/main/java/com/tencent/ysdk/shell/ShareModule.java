/*
 * Implements the SDK share API, sending images and links to QQ, QZone, WeChat friend and timeline
 * and a community board, and turns each channel's reply into one callback plus stat events. Every
 * public share call first builds a fresh shareRet; the helpers, reportShareResult and all result
 * listeners read and fill that single shared object, so a new share replaces the one in flight.
 * Image shares pass through shareImage and shareByChannel, which cache the bitmap, may stamp a QR
 * code, then call the channel sender or upload the file first. onPrepare must run first, since
 * channel objects exist only after initShareChannels.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.shell.framework.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShareModule extends BaseTask implements ShareApi {
    /**
     * Channel senders, capturer and QQ listener all stay null until initShareChannels runs from
     * onPrepare, which is why captureScreen and setScreenCapturer test for null.
     */
    private Tencent tencentApi;
    private QqShare qqShare;
    private WeChatShare wxShare;
    private IWXAPI wxApi;
    private BbsShare bbsShare;
    private ScreenCapturer screenCapturer;
    private SharePanel sharePanel;
    private QqUiListener qqListener;

    public ShareModule() {
        this.name = "share";
    }

    /**
     * Scans the providers returned by queryContentProviders and returns true only if one declared
     * in this app's own package uses the androidx FileProvider class; a FileProvider from another
     * package does not count.
     */
    private boolean hasFileProvider() {
        String pkgName = AppContext.getInstance().getPackageName();
        Context isContext = AppContext.getInstance().getContext();
        PackageManager pm = isContext.getPackageManager();
        List<ProviderInfo> ps = pm.queryContentProviders(null, 0, 0);
        for (ProviderInfo p : ps) {
            if (p.packageName.equals(pkgName)) {
                if (p.name.equals("androidx.core.content.FileProvider")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reads res/xml/filepaths and returns true only when it holds both an external-files-path
     * entry named opensdk_external with path images/tmp and a root-path entry named opensdk_root
     * with an empty path. A missing resource returns false at once; a parse error stops the walk
     * and the flags found so far decide the result.
     */
    private boolean hasFileProviderPaths() {
        Context isContext = AppContext.getInstance().getContext();
        Resources resources = isContext.getResources();
        int id = resources.getIdentifier(
                "filepaths",
                "xml",
                AppContext.getInstance().getPackageName());

        if (id == 0)//不存在filePaths
            return false;
        boolean exp = false;//external-files-path标签是否存在
        boolean root = false;//root-path标签是否存在
        try (XmlResourceParser xmlResourceParser = AppContext.getInstance().getContext().getResources()
                .getXml(id)) {
            int type = xmlResourceParser.getEventType();
            //如果type没达到文档末尾
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String tag = xmlResourceParser.getName();
                    switch (tag) {
                        case "external-files-path":
                            // Each matching tag overwrites its flag, so if a file has several
                            // external-files-path or root-path tags, the last one of each kind
                            // decides.
                            exp = hasPathEntry(
                                    xmlResourceParser,
                                    "opensdk_external",
                                    "images/tmp");
                            break;
                        case "root-path":
                            root = hasPathEntry(
                                    xmlResourceParser,
                                    "opensdk_root",
                                    ""
                            );
                            break;
                    }
                }
                // Advancing here is what moves the walk forward; without it the loop would keep
                // seeing the same event.
                type = xmlResourceParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return exp && root;
    }

    /**
     * Checks the attributes of the parser's current tag and returns true only if some name
     * attribute equals name and some path attribute equals path, in any order; other attributes
     * are ignored. Example: a tag with name="opensdk_root" and path="" matches ("opensdk_root",
     * "").
     */
    private boolean hasPathEntry(@NonNull XmlResourceParser xmlResourceParser, String name, String path) {
        boolean hasName = false;
        boolean hasPath = false;
        for (int i = 0; i < xmlResourceParser.getAttributeCount(); i++) {
            xmlResourceParser.getAttributeName(i);
            xmlResourceParser.getAttributeValue(i);
            if ("name".equals(xmlResourceParser.getAttributeName(i))) {
                if (name.equals(xmlResourceParser.getAttributeValue(i))) {
                    hasName = true;
                }
            } else if ("path".equals(xmlResourceParser.getAttributeName(i))) {
                if (path.equals(xmlResourceParser.getAttributeValue(i))) {
                    hasPath = true;
                }
            }
        }
        return hasName && hasPath;
    }

    /**
     * True only when this app declares the FileProvider and the required filepaths entries;
     * shareByChannel uses it to decide whether QQ gets a local file and whether the plain bitmap
     * may be shared with its title and description.
     */
    private boolean fileProviderReady = false;
    private void initShareChannels() {
        // With both checks passing, a dedicated Tencent instance is built whose file authority is
        // the package name plus .fileprovider; otherwise the login manager's instance is reused
        // and fileProviderReady stays false.
        if (hasFileProvider() && hasFileProviderPaths()) {
            this.tencentApi = Tencent.createInstance(
                    AppContext.getInstance().getQqAppId(),
                    AppContext.getInstance().getApplicationContext(),
                    AppContext.getInstance().getPackageName() + ".fileprovider");
            fileProviderReady = true;
        } else {
            this.tencentApi = QqLoginManager.getInstance().getTencent();
        }

        // WeChat reuses the login manager's IWXAPI; the listeners created below are where QQ and
        // BBS replies are delivered, so they must exist before any share starts.
        this.wxApi = WxLoginManager.getInstance().getWxApi();

        this.qqListener = new QqUiListener();
        this.qqShare = new QqShare(this.tencentApi, this.qqListener);
        this.wxShare = new WeChatShare(this.wxApi);
        this.bbsShare = new BbsShare(new BbsListener());
        this.screenCapturer = new ScreenCapturer(); //分享前的截屏

        // Wraps the app callback: each branch first forwards to the registered callBack, logging
        // when none is set, then reports a stat event. URL shares go to ShareReporter with flag -1
        // for cancel and error and 0 for success; image shares send a panel callback event built
        // from the module's shareRet field, inside a try so a reporting failure cannot break the
        // callback chain.
        this.internalCallBack = new ShareCallBack() {
            @Override
            public void onCancel(ShareRet ret) {
                if (callBack != null) {
                    callBack.onCancel(ret);
                } else {
                    YLog.error("YSDK_SHARE", "Share Call Back not reg!");
                }

                // 检查是否url分享
                if (ShareReporter.isUrlShare(ret)) {
                    // webURL分享
                    ShareReporter.reportResult(-1, ret.url, ret.shareType,
                            String.valueOf(ret.retCode), ret.retMsg);
                } else {
                    try {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("shareChannel", shareRet.shareType.name());
                        map.put("isScreenCap", String.valueOf(shareRet.isFromCap));
                        map.put("extInfo", shareRet.extInfo);
                        map.put("shareResult", "CANCEL");
                        StatReporter.reportEventWithUser("YSDK_Icon_SHARE_PANEL_CALLBACK", 0, "click",
                                map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onError(ShareRet ret) {
                if (callBack != null) {
                    callBack.onError(ret);
                } else {
                    YLog.error("YSDK_SHARE", "Share Call Back not reg!");
                }
                if (ShareReporter.isUrlShare(ret)) {
                    ShareReporter.reportResult(-1, ret.url, ret.shareType,
                            String.valueOf(ret.retCode), ret.retMsg);
                } else {
                    try {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("shareChannel", shareRet.shareType.name());
                        map.put("isScreenCap", String.valueOf(shareRet.isFromCap));
                        map.put("extInfo", shareRet.extInfo);
                        // The error text joins both values, e.g. retCode 3 with retMsg fail gives
                        // "Error code:3 Error msg:fail".
                        map.put("shareResult", "Error code:" + shareRet.retCode + " Error msg:" + shareRet.retMsg);
                        StatReporter.reportEventWithUser("YSDK_Icon_SHARE_PANEL_CALLBACK", 0, "click",
                                map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onSuccess(ShareRet ret) {
                YLog.debug("YSDK_SHARE", ret.toString());
                if (callBack != null) {
                    callBack.onSuccess(ret);
                } else {
                    YLog.error("YSDK_SHARE", "Share Call Back not reg!");
                }

                if (ShareReporter.isUrlShare(ret)) {
                    ShareReporter.reportResult(0, ret.url, ret.shareType,
                            String.valueOf(ret.retCode), ret.retMsg);
                } else {
                    try {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("shareChannel", shareRet.shareType.name());
                        map.put("shareResult", "SUCCESS");
                        map.put("isScreenCap", String.valueOf(shareRet.isFromCap));
                        map.put("extInfo", shareRet.extInfo);
                        StatReporter.reportEventWithUser("YSDK_Icon_SHARE_PANEL_CALLBACK", 0, "click",
                                map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // The switch defaults to on when no config value exists; when off, no channel objects are
        // created and the fields above stay null.
        if (SwitchConfig.getBoolean("YSDK_SHARE_SWITCH", true)) {
            initShareChannels();
        } else {
            YLog.warn("YSDK_SHARE", "Share Module is closed");

        }
    }

    // region 截屏分享功能 BEGIN

    @Override
    public void setScreenCapturer(IScreenImageCapturer capturer) {
        // The capturer object exists only after initShareChannels, so a capturer cannot be stored
        // before onPrepare has run with sharing switched on.
        if (this.screenCapturer == null) {
            YLog.warn("YSDK_SHARE", "Share Module is closed");
            return;
        }
        this.screenCapturer.setCapturer(capturer);
    }

    @Override
    public void captureScreen() {
        if (screenCapturer == null) {
            YLog.error("YSDK_SHARE", "未注册分享截屏功能，请参考Wiki以及YSDK Demo处理截屏&分享模块");
            return;
        } else {
            // 异步截取屏幕bitmap
            new AsyncTask() {
                // Capture runs off the main thread; any exception is logged and yields null, which
                // sends onPostExecute to its error branch.
                @Override
                protected Object doInBackground(Object[] params) {
                    Bitmap resultBmp = null;
                    try {
                        resultBmp = screenCapturer.capture();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        YLog.error("YSDK_SHARE", "获取屏幕Bitmap异常");
                    }
                    return resultBmp;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);

                    Bitmap captureBmp = null;
                    if (o != null && o instanceof Bitmap) {
                        captureBmp = (Bitmap) o;
                        StatReporter.reportEventWithUser("YSDK_Icon_CAPTURE_CLICK", 0, "click", null);
                        // Sets the module field rather than a local, so the shareTo methods later
                        // record this share as a screen capture in shareRet.isFromCap.
                        fromCapture = true;

                        // 弹出分享面板进行分享，由用户选择渠道平台进行。
                        String channelDefault = ChannelReader.read(AppContext.getInstance().getContext());
                        String titleDefault = "游戏截图";
                        // Arguments go by position: the channel string becomes the title, the
                        // fixed 游戏截图 text becomes the description, and SDKcaptureImg becomes the
                        // extInfo.
                        showSharePanel(captureBmp, channelDefault, titleDefault, fromCapture, "SDKcaptureImg");

                    } else {
                        YLog.error("YSDK_SHARE", "截屏功能异常，未能截取屏幕图像，请参考Wiki以及YSDK Demo处理截屏&分享模块");

                    }
                }
            }.execute();
        }
    }

    /**
     * Normalises extInfo for stat reports. Null or empty gives an empty string; otherwise the
     * value is trimmed, cut to its first 19 characters when longer than 20, and kept only if every
     * character is a letter, digit or underscore. Example: " lvl_3 " gives lvl_3, while "a-b"
     * gives an empty string.
     */
    private String sanitizeExtInfo(String extInfo) {
        if (TextUtils.isEmpty(extInfo)) {
            return "";
        }
        String trimmed = extInfo.trim();
        if (trimmed.length() > 20) {
            trimmed = trimmed.substring(0, 19);
        }
        if (!trimmed.matches("\\w+")) {
            return "";
        }
        return trimmed;
    }


    /**
     * Writes the bitmap as a quality-100 PNG to the app cache, named game plus the current time as
     * yyyyMMddHHmmss plus .png. Two saves within the same second therefore share one file, and the
     * later write replaces the earlier one. Write errors are only printed and the File is still
     * returned, so callers cannot tell a failed write from a good one.
     */
    public File saveBitmapToCache(Bitmap bitmap) {
        String dateStr = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        String fileName = String.format("game%s.png", dateStr);
        Context context = AppContext.getInstance().getContext();
        File tmpFile = new File(context.getCacheDir().toString(), fileName);
        // A failed createNewFile is only logged; the FileOutputStream below creates the file
        // anyway when the cache directory exists.
        if (!tmpFile.exists()) {
            try {
                tmpFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 写入文件
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tmpFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the descriptor even when compress or flush fails.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }
        return tmpFile;
    }
    // endregion

    //region 公开接口实现

    @Override
    public void shareURLToWXFriend(String title, String url, String description, String imgUrl, String extInfo) {
        // shareRet is reset before dispatch because dispatchUrlShare, the reporters and later
        // channel replies all read this object.
        extInfo = sanitizeExtInfo(extInfo);
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareRet.ShareType.WXFriendURL;
        shareRet.isFromCap = false;
        shareRet.url = url;

        dispatchUrlShare(title, url, description, imgUrl);

        // Only the request is reported here, with flag 0; the final outcome is reported later by
        // internalCallBack when the channel replies.
        ShareReporter.reportRequest(0, url, shareRet.shareType, "0", "");
    }

    @Override
    public void shareURLToWXTimeline(String title, String url, String description, String imgUrl, String extInfo) {
        extInfo = sanitizeExtInfo(extInfo);
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareRet.ShareType.WXTimeLineURL;
        shareRet.isFromCap = false;
        shareRet.url = url;

        dispatchUrlShare(title, url, description, imgUrl);

        ShareReporter.reportRequest(0, url, shareRet.shareType, "0", "");
    }

    @Override
    public void shareURLToQZone(String title, String url, String description, String imgUrl, String extInfo) {
        extInfo = sanitizeExtInfo(extInfo);
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareRet.ShareType.QZoneURL;
        shareRet.isFromCap = false;
        shareRet.url = url;

        dispatchUrlShare(title, url, description, imgUrl);

        ShareReporter.reportRequest(0, url, shareRet.shareType, "0", "");
    }

    @Override
    public void shareURLToQQFriend(String title, String url, String description, String imgUrl, String extInfo) {
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareRet.ShareType.QQFriendURL;
        shareRet.isFromCap = false;
        shareRet.url = url;

        dispatchUrlShare(title, url, description, imgUrl);

        ShareReporter.reportRequest(0, url, shareRet.shareType, "0", "");

    }

    @Override
    public void share(Bitmap bmp, String title, String description, String extInfo) {
        // 弹分享面板
        this.fromCapture = false;
        // fromCapture is cleared first because the shareTo methods reached from the panel copy it
        // into shareRet.isFromCap.
        showSharePanel(bmp, title, description, this.fromCapture, sanitizeExtInfo(extInfo));

    }

    @Override
    public void shareToWXFriend(Bitmap bitmap, String title, String description, String extInfo) {
        extInfo = sanitizeExtInfo(extInfo);
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareRet.ShareType.WXFriend;
        shareRet.isFromCap = fromCapture;

        // shareRet must be complete before this call, since shareByChannel picks the sender from
        // shareRet.shareType.
        shareImage(bitmap, title, description, extInfo);

        // The click report also reads shareRet, so it has to run after shareRet is filled.
        reportShareClick();
    }

    @Override
    public void shareToWXTimeline(Bitmap bitmap, String title, String description, String extInfo) {
        extInfo = sanitizeExtInfo(extInfo);
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareRet.ShareType.WXTimeLine;
        shareRet.isFromCap = fromCapture;

        shareImage(bitmap, title, description, extInfo);

        reportShareClick();
    }

    @Override
    public void shareToQZone(Bitmap bitmap, String title, String description, String extInfo) {
        extInfo = sanitizeExtInfo(extInfo);
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareRet.ShareType.QZone;
        shareRet.isFromCap = fromCapture;

        // Here the click is reported before sharing rather than after, so it is sent whatever
        // shareImage does.
        reportShareClick();

        shareImage(bitmap, title, description, extInfo);

    }

    /**
     * Returns a mutable ARGB copy of baseBitmap with the QR image scaled and drawn in its
     * bottom-right corner; the input bitmap is not changed. With no QR image given, it falls back
     * to the bundled drawable and also asks the server for one. That async response is saved to a
     * file whose path and URL go into PreferenceStore, so a fetched code can only appear on later
     * shares.
     */
    private Bitmap drawQrCode(Bitmap baseBitmap, Bitmap qrCode) {
        if (qrCode == null) {
            ResponseCallback getOnlineJumpSchema = new ResponseCallback() {
                @Override
                public void onResponse(Object rsp) {
                    ImageResponse imageResponse = (ImageResponse) rsp;
                    Objects.toString(imageResponse);
                    if (imageResponse == null) return;
                    Bitmap bitmap = null;
                    if (imageResponse.data != null) {
                        bitmap = BitmapFactory.decodeByteArray(imageResponse.data, 0, imageResponse.data.length);
                    }
                    if (bitmap != null) {
                        File file = AppContext.getInstance().saveBitmap(bitmap);
                        file.getAbsolutePath();
                        PreferenceStore.put("key_micro_download_file_path", file.getAbsoluteFile());
                        bitmap.recycle();
                    }
                    if (imageResponse.url != null) {
                        PreferenceStore.put("key_micro_download_url", imageResponse.url);
                    }
                }
            };
            // clickCount rises on every fallback, so only the first five fallbacks per module
            // instance send an IconRequest; later ones use the bundled drawable alone.
            if (clickCount++ < 5) {
                RequestDispatcher.getInstance().sendRequest(new IconRequest(getOnlineJumpSchema));
            }
            qrCode = BitmapFactory.decodeResource(AppContext.getInstance().getActivity().getResources(), ResourceIdLookup.getDrawableId("com_tencent_ysdk_icon_qr_code"));
        }


        int marginRight = 16;
        int marginBottom = 16;
        int baseWidth = baseBitmap.getWidth();
        int baseHeight = baseBitmap.getHeight();
        int qrTargetWidth = computeQrSize(baseBitmap);
        // Height keeps the source aspect ratio with integer math: a 300x300 code scaled to width
        // 192 gets height 192*300/300 = 192.
        int qrTargetHeight = qrCode.getHeight() * qrTargetWidth / qrCode.getWidth();
        qrCode = Bitmap.createScaledBitmap(qrCode, qrTargetWidth, qrTargetHeight, true);
        Bitmap baseBit = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // 二维码画在右下角
        Canvas cv = new Canvas(baseBit);
        // The code is placed 16 pixels from the right and bottom edges; for a 1920x1080 base and a
        // 192x192 code it is drawn at x 1712, y 872.
        cv.drawBitmap(qrCode, baseWidth - qrCode.getWidth() - marginRight, baseHeight - qrCode.getHeight() - marginBottom, null);
        return baseBit;
    }


    // endregion

    private int clickCount = 0;

    /**
     * Picks the QR width from the image width when the width is strictly greater than the height,
     * otherwise from the height, so a square image follows the portrait rules. Sides of 3840 or
     * more get a capped fraction, sides of 960 or less get a fraction with a floor, and sides in
     * between get 10 percent. Examples: 1920x1080 gives 192; 800x480 gives 100, raised to the
     * floor of 112; 1080x2400 gives 240; 4000x2000 gives 320, under the cap of 360.
     */
    private static int computeQrSize(Bitmap baseBitmap) {
        int referenceSize;
        if (baseBitmap.getWidth() > baseBitmap.getHeight()) {
            // 横屏：按宽度计算
            referenceSize = baseBitmap.getWidth();
            if (referenceSize >= 3840) {
                return Math.min((int) (referenceSize * 0.08), 360);
            }
            if (referenceSize <= 640) {
                return Math.max((int) (referenceSize * 0.15), 92);
            }
            if (referenceSize <= 960) {
                return Math.max((int) (referenceSize * 0.125), 112);
            }
        } else {
            // 竖屏：按高度计算
            referenceSize = baseBitmap.getHeight();
            if (referenceSize >= 3840) {
                return Math.min((int) (referenceSize * 0.09), 384);
            }
            if (referenceSize <= 640) {
                return Math.max((int) (referenceSize * 0.12), 72);
            }
            if (referenceSize <= 960) {
                return Math.max((int) (referenceSize * 0.11), 100);
            }
        }
        return (int) (referenceSize * 0.1);
    }

    /**
     * Sends an image through the server. WeChat and BBS types go to requestBitmapShare, QQFriend
     * and QZone to requestQqShare, and each of these saves and uploads its own copy of the bitmap.
     * This method then saves one more cached copy, returns that copy, and reports build Image as
     * success without waiting for the upload.
     */
    private File buildAndShare(Bitmap captureBmp, String title, String description) {
        ShareRet.ShareType shareType = shareRet.shareType;
        if (shareType != ShareRet.ShareType.QQFriend && shareType != ShareRet.ShareType.QZone) {
            // 分享bitmap需要下载远程资源
            requestBitmapShare(captureBmp, title, description, shareType);
        } else {
            //分享Bitmap给qq需要本地Image，需要把bitmap保存到缓存
            requestQqShare(captureBmp, title, description, shareType);
        }
        File bitmapFile = saveBitmapToCache(captureBmp);

        reportShareResult(0, "0", "", "build Image");
        return bitmapFile;
    }

    /**
     * Static bridges that let DownloadTask and the anonymous tasks reach the private download
     * helpers; both propagate IOException on network or file failure.
     */
    public static byte[] downloadBytesFor(ShareModule shareModule, String Http_url) throws IOException {
        return shareModule.downloadBytes(Http_url);
    }

    public static File downloadImage(ShareModule shareModule, String Http_url) throws IOException {
        return shareModule.downloadToCache(Http_url);
    }

    /**
     * Core of image sharing: returns null for a null bitmap, otherwise saves a cached PNG and
     * sends it through the channel in shareRet.shareType. The plain bitmap is saved only when
     * fileProviderReady is set, title and description are both non-empty and the channel is not
     * BBS. Every other case stamps a QR code first, using the previously fetched image when
     * PreferenceStore holds its path.
     */
    private File shareByChannel(Bitmap captureBmp, String title, String description) {
        File bitmapFile = null;
        if (captureBmp == null) return null;

        Bitmap sharedBmp;
        if (fileProviderReady) {
            if (title != null && description != null && !title.isEmpty() && !description.isEmpty() && shareRet.shareType != ShareRet.ShareType.BBS) {
                bitmapFile = saveBitmapToCache(captureBmp);
            } else {
                String download_url_path = (String) PreferenceStore.get("key_micro_download_file_path", "");
                if (!"".equals(download_url_path)) {
                    // If the stored file cannot be decoded, decodeFile returns null and drawQrCode
                    // uses its fallback.
                    Bitmap downloadBitmap = BitmapFactory.decodeFile(download_url_path);
                    sharedBmp = drawQrCode(captureBmp, downloadBitmap);
                } else {
                    sharedBmp = drawQrCode(captureBmp, null);
                }
                bitmapFile = saveBitmapToCache(sharedBmp);
            }
        } else {
            String download_url_path = (String) PreferenceStore.get("key_micro_download_file_path", "");
            if (!"".equals(download_url_path)) {
                Bitmap downloadBitmap = BitmapFactory.decodeFile(download_url_path);
                sharedBmp = drawQrCode(captureBmp, downloadBitmap);
            } else {
                sharedBmp = drawQrCode(captureBmp, null);
            }
            bitmapFile = saveBitmapToCache(sharedBmp);
        }
        if (bitmapFile != null) {
            switch (shareRet.shareType) {
                case QQFriend:
                    // QQ channels get a local file only when the FileProvider is ready; otherwise
                    // they break out of the switch to the upload path below.
                    if (fileProviderReady) {
                        qqShare.shareLocalImageToQQFriend(bitmapFile.getAbsolutePath(), title, description);
                        return bitmapFile;
                    }
                    break;
                case QZone:
                    if (fileProviderReady) {
                        qqShare.shareLocalImageToQZone(bitmapFile.getAbsolutePath(), title, description);
                        return bitmapFile;
                    }
                    break;
                case WXFriend:
                    if (fileProviderReady) {
                        wxShare.shareWebpageToSession(bitmapFile, title, description);
                    } else {
                        wxShare.shareWebpageToSession(bitmapFile, null, null);
                    }
                    return bitmapFile;
                case WXTimeLine:
                    if (fileProviderReady) {
                        wxShare.shareWebpageToTimeline(bitmapFile, title, description);
                    } else {
                        wxShare.shareWebpageToTimeline(bitmapFile, null, null);
                    }
                    return bitmapFile;
                case BBS:
                    bbsShare.share(bitmapFile, title, description, "http://qzs.qq.com/open/mobile/community/index.html#/edit?posttag=103&screenshot=1");
                    return bitmapFile;
                // Types with no sender here, such as the URL types, just return the saved file.
                default:
                    return bitmapFile;
            }
            // 没有FileProvider时，QQ渠道改为先上传图片再分享
            return buildAndShare(captureBmp, title, description);
        }
        return bitmapFile;
    }

    /**
     * Maps a WeChat errCode onto shareRet and the matching internal callback. User cancel goes to
     * onCancel, ERR_OK goes to onSuccess, and every other code, including unknown ones, goes to
     * onError with a WeChat-specific retCode. Expects shareRet to be non-null, which
     * checkWXCallBack checks first; does nothing if internalCallBack was never set.
     */
    private void dispatchWxResult(int errCode) {
        if (this.internalCallBack == null)
            return;
        switch (errCode) {
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                shareRet.retCode = ShareRet.ERR_WX_ERR_UNSUPPORT;
                shareRet.retMsg = "微信不支持";
                this.internalCallBack.onError(shareRet);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                shareRet.retCode = ShareRet.ERR_WX_ERR_AUTH_DENIED;
                shareRet.retMsg = "认证失败";
                this.internalCallBack.onError(shareRet);
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                shareRet.retCode = ShareRet.ERR_WX_ERR_SENT_FAILED;
                shareRet.retMsg = "发送失败";
                this.internalCallBack.onError(shareRet);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                shareRet.retCode = ShareRet.ERR_WX_ERR_USER_CANCEL;
                shareRet.retMsg = "用户取消";
                this.internalCallBack.onCancel(shareRet);
                break;
            case BaseResp.ErrCode.ERR_COMM:
                shareRet.retCode = ShareRet.ERR_WX_ERR_ERR_COMM;
                shareRet.retMsg = "一般未知错误";
                this.internalCallBack.onError(shareRet);
                break;
            case BaseResp.ErrCode.ERR_OK:
                shareRet.retCode = ShareRet.SUCCESS;
                shareRet.retMsg = "分享成功";
                this.internalCallBack.onSuccess(shareRet);
                break;
            default:
                shareRet.retCode = ShareRet.ERR_WX_ERR_UNKNOWN;
                shareRet.retMsg = "未知错误";
                this.internalCallBack.onError(shareRet);
                break;
        }
    }

    /**
     * Assigns the capture flag and returns the new value; response callbacks use it to clear the
     * flag once a share has been sent.
     */
    public static boolean setFromCapture(ShareModule shareModule, boolean fromCapture) {
        return shareModule.fromCapture = fromCapture;
    }

    /**
     * Downloads the URL into a cache file named by FileNameHelper from that URL. If the file
     * already exists, it is returned without any network access, so a repeated URL is served from
     * the cache. On an IOException during the download, the partly written file is deleted and the
     * exception is rethrown.
     */
    private File downloadToCache(String Http_url) throws IOException {
        String fileName = FileNameHelper.toFileName(Http_url);
        Context context = AppContext.getInstance().getContext();
        File tmpFile = new File(context.getCacheDir().toString(), fileName);
        if (!tmpFile.exists()) {
            tmpFile.createNewFile();
            try {
                URL url = new URL(Http_url);
                URLConnection conn = url.openConnection();
                InputStream inputStream = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int len;
                OutputStream fos = new FileOutputStream(tmpFile);
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
                inputStream.close();
            } catch (IOException e) {
                tmpFile.delete();
                throw e;
            }
        }
        return tmpFile;
    }

    /**
     * Reads the whole response body into memory in 1 KB chunks and returns it; an empty body gives
     * a zero-length array, and failures propagate as IOException.
     */
    private byte[] downloadBytes(String Http_url) throws IOException {
        URL url = new URL(Http_url);
        URLConnection conn = url.openConnection();
        InputStream inputStream = conn.getInputStream();
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayOutputStream byteArrayOutputStream;

        byteArrayOutputStream = new ByteArrayOutputStream();

        byte[] data = null;

        while ((len = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }

        data = byteArrayOutputStream.toByteArray();

        byteArrayOutputStream.close();
        inputStream.close();
        return data;
    }

    /**
     * callBack is the app's optional listener from regShareCallBack. internalCallBack is the
     * wrapper built in initShareChannels that every channel reply goes through. shareRet describes
     * the current share and is replaced by each share call.
     */
    private ShareCallBack callBack;
    ShareCallBack internalCallBack;
    ShareRet shareRet;

    public static ShareCallBack getCallBack(ShareModule shareModule) {
        return shareModule.callBack;
    }

    //可选配置，注册tencent分享回调
    @Override
    public void regShareCallBack(ShareCallBack callBack) {
        // Replaces any earlier callback; with null, internalCallBack only logs and reports.
        this.callBack = callBack;
    }

    /**
     * Turns BbsShare results into shareRet codes and forwards them; expects shareRet to have been
     * set by a share call before the board replies.
     */
    public class BbsListener {

        public void onBbsError(String qqErrCode, String bbsErrMsg) {
            shareRet.retCode = ShareRet.ERR_BBS_ERR_COMM;
            // The message joins both values, e.g. board message x and QQ code 1 give "BBSErrMsg:x
            // QQErrCode:1".
            shareRet.retMsg = "BBSErrMsg:" + bbsErrMsg + " QQErrCode:" + qqErrCode;
            if (internalCallBack != null)
                internalCallBack.onError(shareRet);
        }

        public void onBbsCancel() {
            shareRet.retCode = ShareRet.ERR_BBS_USER_CANCEL;
            shareRet.retMsg = "用户取消";
            if (internalCallBack != null)
                internalCallBack.onCancel(shareRet);
        }

        public void onBbsSuccess() {
            shareRet.retCode = ShareRet.SUCCESS;
            shareRet.retMsg = "分享成功";
            if (internalCallBack != null)
                internalCallBack.onSuccess(shareRet);
        }

    }

    /**
     * QQ SDK listener handed to QqShare and to Tencent.onActivityResultData; it fills shareRet
     * with a QQ-specific code and forwards to internalCallBack. onCancel and onError expect a
     * non-null shareRet, while onComplete ignores the reply when there is none.
     */
    public class QqUiListener implements IUiListener {
        @Override
        public void onCancel() {
            YLog.debug("YSDK_SHARE", "QQ分享回调Cancel");
            shareRet.retCode = ShareRet.ERR_QQ_ERR_USER_CANCEL;
            shareRet.retMsg = "用户取消";
            if (internalCallBack != null)
                internalCallBack.onCancel(shareRet);
        }

        @Override
        public void onComplete(Object o) {
            YLog.debug("YSDK_SHARE", "QQ分享回调OK ");
            if (shareRet != null) {
                shareRet.retCode = ShareRet.SUCCESS;
                shareRet.retMsg = "分享成功";

                if (internalCallBack != null)
                    internalCallBack.onSuccess(shareRet);
            }

        }

        @Override
        public void onError(UiError uiError) {
            YLog.debug("YSDK_SHARE", "QQ分享回调Err");
            shareRet.retCode = ShareRet.ERR_QQ_ERR_COMM;
            shareRet.retMsg =
                    "QQErrMsg:" + uiError.errorMessage
                            + "QQErrCode:" + uiError.errorCode
                            + "QQErrCode:" + uiError.errorDetail;

            if (internalCallBack != null)
                internalCallBack.onError(shareRet);
        }

        @Override
        public void onWarning(int i) {
            // Warnings are only logged; no callback fires for them.
            YLog.debug("YSDK_SHARE", "QQLoginCallback onWarning " + i);
        }
    }

    /**
     * Hands QQ activity results to the SDK, which decodes them and calls qqListener; other request
     * codes are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // qq分享回调（QQ好友 10103，QQ空间 10104）
        if (requestCode == 10103 ||
                requestCode == 10104
        ) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * Returns true once a WeChat share reply has been dispatched. That requires a wx_transaction
     * extra starting with WXShare and a share in progress. A missing wx_share_err_code becomes -1
     * and goes through dispatchWxResult like any other code; every other case returns false.
     */
    @Override
    public boolean checkWXCallBack(Intent intent) {
        YLog.debug("YSDK_SHARE", "onResp");
        if (intent == null) return false;
        String transaction = intent.getStringExtra("wx_transaction");
        if (!TextUtils.isEmpty(transaction) && transaction.startsWith("WXShare")) {
            if (shareRet == null) return false;
            int errCode = intent.getIntExtra("wx_share_err_code", -1);
            dispatchWxResult(errCode);
            return true;
        }
        return false;
    }

    /**
     * Saves the bitmap and uploads it with a ShareRequest. When the server answers with resultCode
     * 0, the returned image URL is shared to QQ friend or QZone according to shareType; otherwise
     * the server's error is reported. In both cases the uploaded file is marked for deletion at VM
     * exit and the capture flag is cleared. shareRet.shareType is read at send time, so shareRet
     * must already be set.
     */
    private void requestQqShare(Bitmap bitmap, String title, String description, ShareRet.ShareType shareType) {
        final File downloadedFile = saveBitmapToCache(bitmap);
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Object rsp) {
                YLog.debug(rsp.toString());
                IconUrlResponse resp = (IconUrlResponse) rsp;
                if (resp.resultCode == 0) {
                    reportShareResult(0, "0", "", "request QQ success");
                    if (shareType == ShareRet.ShareType.QQFriend) {
                        getQqShare(ShareModule.this).shareImageUrlToQQFriend(resp.imgUrl, title, description);
                    } else if (shareType == ShareRet.ShareType.QZone) {
                        getQqShare(ShareModule.this).shareImageUrlToQZone(resp.imgUrl, title, description);
                    }
                    reportShareResult(0, "0", "", "requestQQ");
                } else {
                    YLog.error("share get bad response");
                    reportShareResult(-1, String.valueOf(resp.errorCode), resp.errorMessage, "requestQQ");

                }
                downloadedFile.deleteOnExit();
                ShareModule.setFromCapture(ShareModule.this, false);
            }
        };
        RequestDispatcher.getInstance().sendRequest(new ShareRequest(downloadedFile, shareRet.shareType, fromCapture, callback));

    }

    /**
     * Saves and uploads the bitmap like requestQqShare, but the response goes to a
     * ShareRequestCallback, which downloads the returned image and shares it to WeChat or BBS.
     */
    private void requestBitmapShare(Bitmap bitmap, String title, String description, ShareRet.ShareType shareType) {
        final File downloadedFile = saveBitmapToCache(bitmap);


        ShareRequestCallback callback = new ShareRequestCallback(this, downloadedFile, shareType, title, description);
        RequestDispatcher.getInstance().sendRequest(new ShareRequest(downloadedFile, this.shareRet.shareType, fromCapture, callback));
    }

    /**
     * Only the two QQ URL types are handled; any other type does nothing.
     */
    private void shareUrlToChannel(String url, String title, String description, String imgUrl, ShareRet.ShareType shareType) {
        if (shareType == ShareRet.ShareType.QQFriendURL) {
            qqShare.shareUrlToQQFriend(url, title, description, imgUrl);
        } else if (shareType == ShareRet.ShareType.QZoneURL) {
            qqShare.shareUrlToQZone(url, title, description, imgUrl);
        }
    }

    /**
     * Public entry for image shares: runs shareByChannel and turns any exception into a Native
     * Error report and a null result, so failures never reach the caller as exceptions.
     */
    public File shareImage(Bitmap bitmap, String title, String description, String extInfo) {
        File bitmapFile = null;
        try {
            bitmapFile = shareByChannel(bitmap, title, description);
        } catch (Exception e) {
            e.printStackTrace();
            reportShareResult(-1, "-1", "Native Error", "build Image");
        }
        return bitmapFile;
    }

    /**
     * Builds the click event from shareRet, so it throws a NullPointerException if called before a
     * share call has filled shareRet and its type.
     */
    private void reportShareClick() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("shareChannel", shareRet.shareType.name());
        map.put("isScreenCap", String.valueOf(shareRet.isFromCap));
        map.put("extInfo", shareRet.extInfo);
        StatReporter.reportEventWithUser("YSDK_Icon_SHARE_CLICK", 0, "click", map);
    }

    /**
     * Reports a panel-open event, then shows one SharePanel that is created lazily on the current
     * activity and reused afterwards. The listener is replaced on every call, so the buttons use
     * this call's bitmap, text and extInfo. The buttons call the shareTo methods, which read the
     * module's fromCapture field rather than this parameter.
     */
    public void showSharePanel(Bitmap bitmap, String title, String description, final boolean fromCapture, String extInfo) {
        YLog.debug("YSDK_SHARE", "show share panel");


        HashMap<String, String> map = new HashMap<String, String>();
        map.put("isScreenCap", String.valueOf(fromCapture));
        map.put("extInfo", extInfo);
        StatReporter.reportEventWithUser("YSDK_Icon_SHARE_PANEL_OPEN", 0, "open", map);


        if (sharePanel == null) {
            sharePanel = new SharePanel(AppContext.getInstance().getActivity());
        }
        sharePanel.setFromCapture(fromCapture);
        sharePanel.setPreview(bitmap);
        sharePanel.setListener(new SharePanel.PanelListener() {
            @Override
            public void onWxFriend() {
                shareToWXFriend(bitmap, title, description, extInfo);
            }

            @Override
            public void onWxTimeline() {
                shareToWXTimeline(bitmap, title, description, extInfo);
            }

            @Override
            public void onQqFriend() {
                shareToQQFriend(bitmap, title, description, extInfo);
            }

            @Override
            public void onQZone() {
                shareToQZone(bitmap, title, description, extInfo);
            }

            @Override
            public void onBbs() {
                shareToBbs(bitmap, title, description, extInfo);
            }
        });
        sharePanel.show();
    }

    @Override
    public void shareToQQFriend(Bitmap bitmap, String title, String description, String extInfo) {
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareRet.ShareType.QQFriend;
        shareRet.isFromCap = fromCapture;

        shareImage(bitmap, title, description, extInfo);

        reportShareClick();
    }

    public void shareToBbs(Bitmap bitmap, String title, String description, String extInfo) {
        extInfo = sanitizeExtInfo(extInfo);
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareRet.ShareType.BBS;
        shareRet.isFromCap = fromCapture;

        // For BBS, shareByChannel always stamps a QR code onto a non-null bitmap, whether or not
        // the FileProvider is ready.
        shareImage(bitmap, title, description, extInfo);

        reportShareClick();

    }

    /**
     * This and the accessors below let package classes reach the module's private state; the
     * channel getters return null until initShareChannels has run.
     */
    public static BbsShare getBbsShare(ShareModule shareModule) {
        return shareModule.bbsShare;
    }

    public static boolean isFromCapture(ShareModule shareModule) {
        return shareModule.fromCapture;
    }

    public static QqShare getQqShare(ShareModule shareModule) {
        return shareModule.qqShare;
    }

    public static WeChatShare getWxShare(ShareModule shareModule) {
        return shareModule.wxShare;
    }

    public static ScreenCapturer getScreenCapturer(ShareModule shareModule) {
        return shareModule.screenCapturer;
    }


    /**
     * Marks whether the image being shared came from captureScreen; each shareTo call copies it
     * into shareRet.isFromCap, and share() and the server responses clear it.
     */
    private boolean fromCapture;

    /**
     * Sends a YSDK_Icon_SHARE_API event with the channel, capture flag and extInfo from shareRet,
     * plus the given code and message. In this code, flag is 0 for success and -1 for failure, and
     * reason names the step. It is also called from worker threads, e.g. by DownloadTask.
     */
    public void reportShareResult(int flag, String code, String msg, String reason) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("shareChannel", shareRet.shareType.name());
        map.put("isScreenCap", String.valueOf(shareRet.isFromCap));
        map.put("extInfo", shareRet.extInfo);
        map.put("errCode", code);
        map.put("errMsg", msg);
        StatReporter.reportEventWithUser("YSDK_Icon_SHARE_API", flag, reason, map);
    }


    /**
     * Routes on shareRet.shareType: QQ URL types go straight to the QQ sender, WeChat URL types
     * first download data in the background, and image types fall through with no action.
     */
    private void dispatchUrlShare(String title, String url, String description, String imgUrl) {
        switch (shareRet.shareType) {
            case QQFriendURL:
            case QZoneURL:
                shareUrlToChannel(title, url, description, imgUrl, shareRet.shareType);
                break;
            case WXFriendURL:
            case WXTimeLineURL:
                downloadAndShareWx(title, url, description, imgUrl, shareRet.shareType);
                break;
        }
    }

    /**
     * Downloads the bytes at the first argument on a worker thread and reports the outcome. Then,
     * on the main thread, it passes them with the text to the WeChat friend or timeline sender. A
     * failed download leaves data null and nothing is sent.
     */
    private void downloadAndShareWx(String url, String title, String description, String imgUrl, ShareRet.ShareType shareType) {
        new AsyncTask() {

            // Written in doInBackground and read in onPostExecute, which AsyncTask runs only after
            // doInBackground has returned.
            byte[] data;

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    data = ShareModule.downloadBytesFor(ShareModule.this, url);
                    reportShareResult(0, "0", "", "requestWX_Download_Image");
                } catch (IOException e) {
                    e.printStackTrace();
                    reportShareResult(-1, "-1", "downloadImageError", "requestWX_Download_Image");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (data != null) {
                    if (shareType == ShareRet.ShareType.WXFriendURL) {
                        ShareModule.getWxShare(ShareModule.this).
                                sendWebpageToSession(data, title, description, imgUrl);
                    } else if (shareType == ShareRet.ShareType.WXTimeLineURL) {
                        ShareModule.getWxShare(ShareModule.this).
                                sendWebpageToTimeline(data, title, description, imgUrl);
                    }
                }
            }
        }.execute();
    }
}
