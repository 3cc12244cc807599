/*
 * Adapts one native ad response from an ad SDK into the host's custom native ad data. The
 * constructor copies title, description, icon, app privacy info, images, logo and pattern type out
 * of the response's base info, and for download ads it hooks download events. The host then
 * renders through bindImageViews, bindMediaView and bindViewForInteraction; the last two run on
 * the UI thread. bindMediaView stores the video control that the start, pause, resume and stop
 * methods forward to, so those do nothing until it has run. Images load through Glide, with an
 * OkHttp bitmap fetch as the fallback.
 */
package ad.wangmai;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wangmai.common.Ilistener.IWMAppDownloadListener;
import com.wangmai.common.nativepot.AdBaseInfo;
import com.wangmai.common.nativepot.NativeWMResponse;
import com.wangmai.common.nativepot.WMVideoBean;
import com.wangmai.common.nativepot.WMVideoControl;
import com.wangmai.common.nativepot.WMVideoListener;
import com.wangmai.common.nativepot.WMVideoOption;
import com.wangmai.common.utils.ThreadUtils;
import com.wangmai.okhttp.OkHttp;
import com.wangmai.okhttp.callback.BitmapCallback;
import com.wangmai.okhttp.model.Response;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.core.api.ad.feed.WMImage;
import com.velrilio.sdk.custom.WMCustomNativeAdData;
import com.velrilio.sdk.natives.WMNativePrivacyInfo;
import com.wm.tobid.R;
import com.wm.tobid.StringDecoder;
import com.wm.tobid.utils.AdapterLogUtils;

import java.util.ArrayList;
import java.util.List;

public class WMNativeAdAdapter extends WMCustomNativeAdData {

    public final String logTag = WMNativeAdAdapter.class.getSimpleName();

    /**
     * Set once in the constructor and set to null by destroy; the null checks in media binding,
     * interaction binding and registerDownloadListener make those skip their work after destroy.
     */
    public NativeWMResponse nativeResponse;
    /**
     * Holds the application context, taken in the constructor, so the adapter keeps no reference
     * to the passed-in context; it is used for the logo resource and for Glide, which then ties
     * requests to the application lifecycle.
     */
    public Context context;
    /**
     * May be null; the constructor then sets only the empty defaults, and bindImageViews returns
     * early.
     */
    public AdBaseInfo baseInfo;
    /**
     * Null until the bindMediaView runnable has run on the UI thread; each later bind replaces it
     * with the newest control.
     */
    public WMVideoControl videoControl;

    /**
     * Last value seen in onProgressUpdate, starting at 0; a pause event reuses it so the host sees
     * the progress at the moment of pausing.
     */
    public long downloadProgress = 0;

    /**
     * Copied into the video options on each bindMediaView call; the constructor always overwrites
     * both defaults.
     */
    public boolean autoPlay = true;
    public boolean silence = true;

    /**
     * nativeAd must be non-null, because getBaseInfo is called on it directly.
     */
    public WMNativeAdAdapter(Context context, NativeWMResponse nativeAd, boolean autoPlay, boolean silence) {
        this.context = context.getApplicationContext();
        nativeResponse = nativeAd;
        this.autoPlay = autoPlay;
        this.silence = silence;
        baseInfo = nativeAd.getBaseInfo();

        // Both flags are set before the null check below, so a response without base info still
        // reports them.
        setIsExpressAd(false);
        setIsNativeDrawAd(false);
        // With no base info the ad gets interaction type 0 and empty text only: no images, logo,
        // pattern type or download listener.
        if (baseInfo == null) {
            setInteractionType(0);
            setTitle("");
            setDesc("");
            return;
        }
        // Maps the SDK interaction kind onto the host's numeric codes, noted further down; CTA
        // text is set only for the two known kinds.
        switch (baseInfo.getInteractionType()) {
            case NORMAL:
                setInteractionType(2);
                setCTAText(StringDecoder.decode("\u7826\u874c\u9c27\u7106"));
                break;
            case DOWNLOAD:
                setInteractionType(1);
                setCTAText(StringDecoder.decode("\u8b0c\u63b4\u5e4c\u9fbe"));
                break;
            default:
                setInteractionType(0);
                break;
        }

        // An empty title falls back to the download app's name; if neither is present the title
        // stays unset.
        if (!TextUtils.isEmpty(baseInfo.getTitle())) {
            setTitle(baseInfo.getTitle());

        } else if (baseInfo.getDownloadAppInfo() != null) {
            setTitle(baseInfo.getDownloadAppInfo().getAppName());
        }

        if (!TextUtils.isEmpty(baseInfo.getDesc())) {
            setDesc(baseInfo.getDesc());
        }

        if (!TextUtils.isEmpty(baseInfo.getIconURL())) {
            setIconUrl(baseInfo.getIconURL());
        }


        // Privacy info exists only for ads carrying download app info; the fourth and seventh
        // arguments are fixed to null and an empty string.
        if (baseInfo.getDownloadAppInfo() != null) {
            WMNativePrivacyInfo nativePrivacyInfo = new WMNativePrivacyInfo(
                    baseInfo.getDownloadAppInfo().getAppName(),
                    baseInfo.getDownloadAppInfo().getAppVersion(),
                    baseInfo.getDownloadAppInfo().getAppSize(),
                    null,
                    baseInfo.getDownloadAppInfo().getAppDeveloper(),
                    baseInfo.getDownloadAppInfo().getPrivacyUrl(),
                    "",
                    baseInfo.getDownloadAppInfo().getPermissionUrl(),
                    baseInfo.getDownloadAppInfo().getAppDescUrl()
                    );
            setAppInfo(nativePrivacyInfo);
        }

        // Each non-empty URL goes into both lists in the same order and empty entries are skipped
        // in both, so ["a", "", "b"] yields two images, a and b.
        if (baseInfo.getImageUrls() != null && !baseInfo.getImageUrls().isEmpty()) {
            List<String> imageUrls = baseInfo.getImageUrls();
            List<WMImage> wmImageList = new ArrayList<>();
            List<String> urlList = new ArrayList<>();
            for (String imageUrl : imageUrls) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    urlList.add(imageUrl);
                    // Every image reports the same shared picture size, read from baseInfo when
                    // asked, and always counts as valid.
                    wmImageList.add(new WMImage() {
                        @Override
                        public boolean isValid() {
                            return true;
                        }

                        @Override
                        public int getWidth() {
                            return baseInfo.getPictureWidth();
                        }

                        @Override
                        public int getHeight() {
                            return baseInfo.getPictureHeight();
                        }

                        @Override
                        public String getImageUrl() {
                            return imageUrl;
                        }
                    });
                }
            }
            setImageList(wmImageList);
            setImageUrlList(urlList);
        }

        // The logo resource is cast to BitmapDrawable; any other drawable type throws, which is
        // caught below and only logged, leaving the ad logo unset.
        try {
            Drawable drawable = this.context.getResources().getDrawable(R.drawable.wm_ad_logo);
            if (drawable != null) {
                // 获取图片
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                setAdLogo(bitmap);
            }

        } catch (Throwable t) {
            AdapterLogUtils.e(logTag, StringDecoder.decode("obujwf!beMphp!gbjm-") + t);
        }

        // interaction_type 交互类型 0:无效 1:下载 2:浏览器打开
        AdapterLogUtils.d(logTag, StringDecoder.decode("hfuUjumf!>!") + baseInfo.getTitle());
        AdapterLogUtils.d(logTag, StringDecoder.decode("hfuEftd!>!") + baseInfo.getDesc());
        AdapterLogUtils.d(logTag, StringDecoder.decode("hfuJnbhfVsm!>!") + baseInfo.getImageUrl());
        AdapterLogUtils.d(logTag, StringDecoder.decode("hfuBeQbuufsoUzqf!>!") + baseInfo.getMaterialType());
        // For normal material a non-null, non-empty URL list wins over the single image URL, even
        // when it holds one entry; with neither, no pattern type is set.
        switch (baseInfo.getMaterialType()) {
            case NORMAL:
                if (baseInfo.getImageUrls() != null && !baseInfo.getImageUrls().isEmpty()) {
                    setAdPatternType(3);// 多图
                } else if (!TextUtils.isEmpty(baseInfo.getImageUrl())) {
                    setAdPatternType(2); // 大图
                }

                break;
            case VIDEO:
                setAdPatternType(4); // 视频
                // A size that is not positive falls back to MATCH_PARENT, so a reported height of
                // 0 becomes -1.
                setVideoHeight(baseInfo.getVideoHeight() > 0 ? baseInfo.getVideoHeight() : ViewGroup.LayoutParams.MATCH_PARENT);
                setVideoWidth(baseInfo.getVideoWidth() > 0 ? baseInfo.getVideoWidth() : ViewGroup.LayoutParams.MATCH_PARENT);

                break;
            default:
                break;
        }

        // Registered in the constructor, so download events reach the host even before any view is
        // bound.
        if (baseInfo.getInteractionType() == AdBaseInfo.InteractionType.DOWNLOAD) {
            // 注册监听
            registerDownloadListener();
        }

    }

    /**
     * 图片加载
     */
    @Override
    public void bindImageViews(Context context, List<ImageView> imageContainer, int needImgCnt) {

        // The whole body is guarded so a failure, such as a null container list, is logged instead
        // of thrown to the host.
        try {
            AdapterLogUtils.d(logTag, StringDecoder.decode("cjoeJnbhfWjfxt!") + imageContainer.size());
            if (baseInfo == null || imageContainer.isEmpty()) {
                return;
            }

            if (imageContainer.isEmpty()) return;

            // A non-empty single image URL goes only to the first view; otherwise list URLs pair
            // with views by index up to the shorter length, so three URLs and two views load two
            // images.
            if (TextUtils.isEmpty(baseInfo.getImageUrl())) {
                if (baseInfo.getImageUrls() != null) {
                    int size = Math.min(baseInfo.getImageUrls().size(), imageContainer.size());
                    for (int i = 0; i < size; i++) {
                        loadImageWithGlide(baseInfo.getImageUrls().get(i), imageContainer.get(i));
                    }
                }
            } else {
                loadImageWithGlide(baseInfo.getImageUrl(), imageContainer.get(0));
            }
        } catch (Throwable t) {
            AdapterLogUtils.e(logTag, StringDecoder.decode("obujwf!cjoeJnbhfWjfxt!gbjm-") + t);
        }


    }

    @Override
    public void bindMediaView(final Context context, final ViewGroup adContainer) {
        // Creating and attaching the video view is posted to the UI thread, since views may only
        // be touched there.
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AdapterLogUtils.d(logTag, StringDecoder.decode("cjoeNfejbWjfx"));
                if (nativeResponse != null) {
                    WMVideoOption wmAdConfig = new WMVideoOption();
                    wmAdConfig.setAutoPlay(autoPlay);
                    wmAdConfig.setSilence(silence);
                    //构造新模板渲染视频入参
                    WMVideoListener wmVideoListener = new WMVideoListener() {
                        @Override
                        public void onStart() {
                            //开始播放
                            AdapterLogUtils.d(logTag, StringDecoder.decode("poTubsu"));
                            callNativeAdVideoStart();
                        }

                        @Override
                        public void onStop() {
                            //播放暂停
                            AdapterLogUtils.d(logTag, StringDecoder.decode("poTupq"));
                            callNativeAdVideoPause();
                        }


                        @Override
                        public void onError(String errorMsg) {
                            //播放出错
                            AdapterLogUtils.w(logTag, StringDecoder.decode("poFssps\ufffd") + errorMsg);
                            // Playback errors reach the host under the show-error code, carrying
                            // the SDK's message.
                            callNativeAdVideoError(new WMAdapterError(TBError.ERROR_ADN_SHOW.getErrorCode(), errorMsg));
                        }

                        @Override
                        public void onComplete() {
                            AdapterLogUtils.d(logTag, StringDecoder.decode("poDpnqmfuf"));
                            //播放结束
                            callNativeAdVideoCompleted();
                        }
                    };
                    // The SDK returns the view together with its control; storing the control here
                    // is what enables the public video methods.
                    WMVideoBean wmVideoBean = nativeResponse.buildVideoView(wmAdConfig, wmVideoListener);
                    videoControl = wmVideoBean.getVideoControl();
                    View videoView = wmVideoBean.getVideoView();
                    if (videoView != null) {
                        // The view is detached from any current parent first, because adding a
                        // view that already has a parent throws IllegalStateException.
                        if (videoView.getParent() != null && videoView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) videoView.getParent()).removeView(videoView);
                        }
                        adContainer.addView(videoView);
                    }
                }
            }
        });
    }

    @Override
    public void bindViewForInteraction(Context context, View container, List<View> clickViews, List<View> creativeViews, View dislikeView) {

        // Runs on the UI thread, because it moves views between parents.
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdapterLogUtils.d(logTag, StringDecoder.decode("cjoeWjfxGpsJoufsbdujpo"));
                    if (nativeResponse != null) {
                        // The SDK supplies its own container; the host's children are moved into
                        // it and it is then placed back inside the host's container.
                        ViewGroup createContainer = nativeResponse.buildContainer();
                        if (container instanceof ViewGroup) {

                            ViewGroup copyingContainer = (ViewGroup) container;
                            //把所有子view信息复制到容器
                            while (copyingContainer.getChildCount() > 0) {
                                View view = copyingContainer.getChildAt(0);//所有子view信息
                                copyingContainer.removeViewInLayout(view);
                                if (view != null)
                                    createContainer.addView(view, view.getLayoutParams());//添加子view信息
                            }
                            // Clears the host container before bindToAdContainer puts the SDK
                            // container into it.
                            copyingContainer.removeAllViews();//清除所有子view
                            //完成容器的子View绑定并添加到三方视图中
                            AdapterLogUtils.d(logTag, StringDecoder.decode("cjoeUpBeDpoubjofs"));
                            nativeResponse.bindToAdContainer(copyingContainer, createContainer);
                        }
                        // Runs even when the container is not a ViewGroup and no re-parenting
                        // happened.
                        container.setVisibility(View.VISIBLE);
                        AdapterLogUtils.d(logTag, StringDecoder.decode("sfhjtufsDmjdlbcmfWjfxt"));
                        // 注册点击事件相关view
                        if (nativeResponse != null && clickViews != null) {
                            nativeResponse.registerClickableViews(clickViews);
                            nativeResponse.notifyAdViewShow();
                        }
                        // 注册不喜欢按钮
                        if (dislikeView != null) {
                            // The dislike view clears the SDK container and reports the dislike,
                            // wiping the ad content the user saw.
                            dislikeView.setOnClickListener(v -> dismiss(createContainer, v));
                        }
                    }
                } catch (Throwable t) {
                    AdapterLogUtils.e(logTag, StringDecoder.decode("obujwf!dpoofduBeUpWjfx!gbjm-") + t);
                }
            }

            // Reports the dislike before clearing the views; with a null container neither
            // happens.
            public final void dismiss(ViewGroup createContainer, View v) {
                if (createContainer != null) {
                    notifyDislike(StringDecoder.decode("ejtMjlfWjfx"));
                    createContainer.removeAllViews();
                }
            }
        });

    }

    @Override
    public void destroy() {
        AdapterLogUtils.d(logTag, StringDecoder.decode("eftuspz"));
        // Only the response reference is dropped; the stored video control and the download
        // listener already given to the SDK stay in place.
        nativeResponse = null;
    }

    @Override
    public void pauseVideo() {
        AdapterLogUtils.d(logTag, StringDecoder.decode("qbvtfWjefp"));
        if(videoControl!=null){
            videoControl.pause();
        }
    }

    /**
     * Forwards a click straight to the host's native ad callback without involving the SDK.
     */
    public void clickAd() {
        AdapterLogUtils.d(logTag, StringDecoder.decode("poDmjdlBe"));
        callNativeAdClick();
    }

    @Override
    public void resumeVideo() {
        AdapterLogUtils.d(logTag, StringDecoder.decode("sftvnfWjefp"));
        if(videoControl!=null){
            videoControl.resume();
        }
    }

    /**
     * Always reports reason index 0 with the caller's text and true as the third argument.
     */
    public final void notifyDislike(String custom) {
        //custom: 具体说明不喜欢此广告的原因
        callNativeAdDislikeSelect(0, custom, true);
    }

    @Override
    public void startVideo() {
        AdapterLogUtils.d(logTag, StringDecoder.decode("tubsuWjefp"));
        if(videoControl!=null){
            videoControl.start();
        }
    }

    @Override
    public void stopVideo() {
        AdapterLogUtils.d(logTag, StringDecoder.decode("tupqWjefp"));
        if (videoControl != null) {
            videoControl.stop();
        }
    }

    /**
     * Tells the host about the exposure; the SDK's own show notice is sent separately in
     * bindViewForInteraction.
     */
    public void reportAdShow() {
        AdapterLogUtils.d(logTag, StringDecoder.decode("poFyqptvsfBe"));
        callNativeAdShow();
    }

    /**
     * 图片加载工具-Glide - 未导入此三方库，加载bitmap兜底
     */
    public void loadImageWithGlide(String url, ImageView imageView) {
        // Catching Throwable rather than Exception lets a missing Glide class, which surfaces as
        // an Error, fall through to the OkHttp path.
        try {
            Glide.with(context).load(url).into(imageView);
        } catch (Throwable ignored) {
            AdapterLogUtils.w(logTag, StringDecoder.decode("Hmjef\u62e1\u9fbe\u673f\u8288\u6972\u9d66\ufffd\u8b97\u85a6\ua68e\u8ee8\ufffd\ufffd\u8569\u763b\u914a\u8f05\u5f37\u62e1\u9fbe"));
            loadImageAsync(url, imageView);
        }
    }

    // 异步加载图片至image中
    public void loadImageAsync(final String url, final ImageView imageView) {
        // Network work must stay off the main thread, so a call from the UI thread moves to the
        // thread pool; other threads fetch in place.
        if (ThreadUtils.isUIThread(StringDecoder.decode("epMpbeJnbhfCzXN"))) {
            ThreadUtils.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    loadBitmapImage(url, imageView);
                }
            });
        } else {
            loadBitmapImage(url, imageView);
        }
    }

    /**
     * The request's success callback may run off the main thread, so setting the bitmap is posted
     * to the UI thread; a null response or view is only logged.
     */
    public void loadBitmapImage(final String url, final ImageView imageView) {
        AdapterLogUtils.w(logTag, StringDecoder.decode("epMpbeJnbhfCzXN"));
        OkHttp.get(url).execute(new BitmapCallback(1) {
            @Override
            public void onSuccess(final Response<Bitmap> response) {
                if (response != null && imageView != null) {
                    ThreadUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            AdapterLogUtils.w(logTag, StringDecoder.decode(".vqebufJnbhfCju.sftqpotf-") + imageView);
                            Bitmap bitmap = response.body();
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } else {
                    AdapterLogUtils.e(logTag, StringDecoder.decode("ep!mpbe!jnbhf!gbjm-!") + imageView);
                }
            }
        });
    }


    /**
     * Maps SDK download events onto the host's APK download callbacks with a fixed total of 100,
     * so a progress of 40 is reported as 40 out of 100; start reports the idle state and finish
     * reports installed.
     */
    public final void registerDownloadListener() {
        if (nativeResponse != null) {
            nativeResponse.setAppDownloadListener(new IWMAppDownloadListener() {
                @Override
                public void onDownloadStarted() {
                    //下载开始
                    callNativeAdAPKDownloadIdle();
                }

                @Override
                public void onDownloadPaused() {
                    //下载暂停
                    callNativeAdAPKDownloadPaused(100L, downloadProgress, "", "");

                }

                @Override
                public void onDownloadResumed() {
                    //下载继续

                }

                @Override
                public void onDownloadFinished() {
                    //下载完成
                    callNativeAdAPKDownloadInstalled("", "");
                }

                @Override
                public void onDownloadFailed() {
                    //下载失败
                    callNativeAdAPKDownloadFailed(100L, 50L, "", "");
                }

                @Override
                public void onDownloadDialogShow() {
                    //自定义下载弹框显示

                }

                @Override
                public void handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    //自定义下载弹框

                }

                @Override
                public void onDownloadDialogDismiss() {
                    //自定义下载弹框取消
                }

                @Override
                public void onProgressUpdate(int progress) {
                    // Stored before reporting so that a later pause event reports this same value.
                    downloadProgress = progress;
                    //下载进度
                    callNativeAdAPKDownloadActive(100L, downloadProgress, "", "");
                }
            });
        }
    }
}
