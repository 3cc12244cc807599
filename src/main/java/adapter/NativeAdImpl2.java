/*
 * Adapts one ad response from a third-party native ad SDK to the host SDK's native ad data
 * contract, so the host can render it, track clicks and exposure, and control video. Text, image
 * and type queries are answered from the AdBaseInfo taken from the response in the constructor.
 * connectAdToView builds and renders the ad view, then sets the rendered flag.
 * bindViewForInteraction supplies the clickable and close views. Both call registerInteraction,
 * and that only acts once rendered is set, so whichever of the two runs second completes the
 * wiring. The video controls work only after bindMediaView has stored a video control.
 */
package adapter;

import android.app.Activity;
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
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMImage;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;
import com.wm.tobid.R;
import com.wm.tobid.StringDecryptor;
import com.wm.tobid.utils.AdapterLogUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeAdImpl2 extends WMNativeAdData {
    /**
     * Log tag used by every log call in this class and in its anonymous callbacks.
     */
    public final String tag = NativeAdImpl2.class.getSimpleName();
    public Context context;
    public WMCustomNativeAdapter adapter;
    public WMNativeAdData.NativeAdInteractionListener interactionListener;
    /**
     * Always this instance; it is the value handed to the adapter's click and show callbacks.
     */
    public WMNativeAdData adData = this;
    public NativeWMResponse response;
    /**
     * Last progress value from the download callback, kept so that a pause event can report where
     * the download stopped.
     */
    public long downloadProgress;
    public AdBaseInfo baseInfo;
    /**
     * Set only by connectAdToView after the view has been bound; registerInteraction does nothing
     * while it is false.
     */
    public boolean rendered = false;
    public List<View> clickableViews;
    public WMVideoControl videoControl;
    public View closeView;
    public WMNativeAdContainer container;

    /**
     * The application context is kept instead of the given one, so this long-lived object does not
     * hold on to an Activity. The base info is read once here, and destroy does not clear it, so
     * the getters keep working after destroy.
     */
    public NativeAdImpl2(Context context, NativeWMResponse response, WMCustomNativeAdapter thirdAdapter) {

        this.context = context.getApplicationContext();
        this.response = response;
        this.adapter = thirdAdapter;
        this.baseInfo = response.getBaseInfo();
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int logoLayoutBottom) {
        try {
            // Logs the number of views received. The try around the body keeps any failure inside
            // image binding from reaching the caller; it is only logged.
            AdapterLogUtils.d(tag, StringDecryptor.decrypt("cjoeJnbhfWjfxt!") + imageViews.size());
            if (baseInfo != null && !imageViews.isEmpty()) {
                if (!imageViews.isEmpty()) {
                    // A single image URL takes priority over the list. Otherwise URLs and views
                    // are paired by index up to the shorter length. For example, 3 URLs and 2
                    // views load only the first 2 URLs.
                    if (!TextUtils.isEmpty(baseInfo.getImageUrl())) {
                        loadImage(baseInfo.getImageUrl(), imageViews.get(0));
                    } else if (baseInfo.getImageUrls() != null) {
                        int size = Math.min(baseInfo.getImageUrls().size(), imageViews.size());
                        for (int i = 0; i < size; i++) {
                            loadImage(baseInfo.getImageUrls().get(i), imageViews.get(i));
                        }
                    }
                }
            }
        } catch (Throwable e) {
            AdapterLogUtils.e(tag, StringDecryptor.decrypt("obujwf!cjoeJnbhfWjfxt!gbjm-") + e);
        }
    }


    @Override
    public void bindMediaView(Context context, ViewGroup parentView) {
        AdapterLogUtils.d(tag, StringDecryptor.decrypt("cjoeNfejbWjfx"));
        if (response != null) {

            // The video is set to autoplay with sound off before the view is built; the listener
            // below only logs playback events.
            WMVideoOption option = new WMVideoOption();
            option.setAutoPlay(true);
            option.setSilence(true);

            WMVideoBean videoBean = response.buildVideoView(option, new WMVideoListener() {
                @Override
                public void onComplete() {
                    AdapterLogUtils.d(tag, StringDecryptor.decrypt("poDpnqmfuf"));
                }

                @Override
                public void onError(String s) {
                    AdapterLogUtils.w(tag, StringDecryptor.decrypt("poFssps\ufffd") + s);
                }

                @Override
                public void onStart() {
                    AdapterLogUtils.d(tag, StringDecryptor.decrypt("poTubsu"));
                }

                @Override
                public void onStop() {
                    AdapterLogUtils.d(tag, StringDecryptor.decrypt("poTupq"));
                }
            });
            // Stored so that startVideo, stopVideo, pauseVideo and resumeVideo can act; before
            // this runs they do nothing.
            videoControl = videoBean.getVideoControl();
            View videoView = videoBean.getVideoView();
            if (videoView == null) {
                return;
            }
            //add video view to container
            if (videoView.getParent() != null && videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            // A View can have only one parent, so it is detached from any earlier parent first;
            // otherwise addView would throw an IllegalStateException when the media view is bound
            // again.
            parentView.addView(videoView);
        }
    }

    @Override
    public void bindViewForInteraction(Context context, View clickView, List<View> clickViews, List<View> creativeView, View closeView) {
        AdapterLogUtils.d(tag, StringDecryptor.decrypt("cjoeWjfxGpsJoufsbdujpo"));
        // The views are stored rather than registered directly, because registration has to wait
        // until connectAdToView has rendered the ad.
        this.clickableViews = clickViews;
        this.closeView = closeView;
        registerInteraction();
    }


    @Override
    public void connectAdToView(Activity mActivity, WMNativeAdContainer container, WMNativeAdRender render) {
        try {
            AdapterLogUtils.d(tag, StringDecryptor.decrypt("dpoofduBeUpWjfx"));
            // Stored before the null checks so that the close button set up in registerInteraction
            // can always clear this container.
            this.container = container;
            if (render == null || response == null) {
                return;
            }
            // The steps run in this order: the SDK builds its own container, the render creates a
            // view for this ad's pattern type and fills it from this object, and that view is
            // bound into the SDK container. Only then is rendered set and interaction registered.
            ViewGroup adContainer = response.buildContainer();
            View nativeExpressADView = render.createView(mActivity, getAdPatternType());
            render.renderAdView(nativeExpressADView, this);
            response.bindToAdContainer(adContainer, nativeExpressADView);
            rendered = true;
            registerInteraction();
            // Any earlier content is removed, then the SDK container is placed full width and with
            // wrap-content height.
            if (container != null) {
                container.removeAllViews();
                container.addView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

        } catch (Throwable e) {
            AdapterLogUtils.e(tag, StringDecryptor.decrypt("obujwf!dpoofduBeUpWjfx!gbjm-") + e);
        }
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

    /**
     * Only the response is cleared. Later calls that need it (media binding, connecting, download
     * listener, click registration) then skip their work, while getters backed by baseInfo still
     * answer.
     */
    @Override
    public void destroy() {
        AdapterLogUtils.d(tag, StringDecryptor.decrypt("eftuspz"));
        response = null;
    }

    @Override
    public boolean isExpressAd() {
        return false;
    }

    /**
     * Called from outside this class when the ad is clicked. The listener gets the adapter's ad
     * info only when both exist, and the adapter is notified even when no listener is set.
     */
    public void notifyClick() {
        AdapterLogUtils.d(tag, StringDecryptor.decrypt("poDmjdlBe"));
        if (interactionListener != null && adapter != null) {
            interactionListener.onADClicked(adapter.getAdInFo(this));
        }
        if (adapter != null) {
            adapter.callNativeAdClick(adData);
        }

    }

    /**
     * Exposure counterpart of notifyClick, with the same null rules, ending in the adapter's show
     * callback.
     */
    public void notifyExposure() {
        AdapterLogUtils.d(tag, StringDecryptor.decrypt("poFyqptvsfBe"));
        if (interactionListener != null && adapter != null) {
            interactionListener.onADExposed(adapter.getAdInFo(this));
        }
        if (adapter != null) {
            adapter.callNativeAdShow(adData);
        }
    }


    @Override
    public Bitmap getAdLogo() {
        try {
            // The cast assumes the logo resource is a bitmap drawable; any failure, including a
            // failed cast, is logged and ends in null.
            Drawable d = context.getResources().getDrawable(R.drawable.wm_ad_logo);
            if (d != null) {
                return ((BitmapDrawable)d).getBitmap();
            }
        } catch (Throwable e) {
            AdapterLogUtils.e(tag, StringDecryptor.decrypt("obujwf!beMphp!gbjm-") + e);
        }
        return null;
    }

    @Override
    public int getAdPatternType() {
        try {
            // These log lines read baseInfo before the null check below, so a null baseInfo throws
            // here, and the catch leads to the fallback 0.
            AdapterLogUtils.d(tag, StringDecryptor.decrypt("hfuUjumf!>!") + baseInfo.getTitle());
            AdapterLogUtils.d(tag, StringDecryptor.decrypt("hfuEftd!>!") +baseInfo.getDesc());
            AdapterLogUtils.d(tag, StringDecryptor.decrypt("hfuJnbhfVsm!>!") +baseInfo.getImageUrl());
            AdapterLogUtils.d(tag, StringDecryptor.decrypt("hfuBeQbuufsoUzqf!>!") +baseInfo.getMaterialType());
            if (baseInfo != null) {
                // NORMAL ads give 3 when the URL list is non-empty, 2 when only a single URL is
                // set, and 0 otherwise; VIDEO gives 4; any other type gives 0. The list is checked
                // first here, while bindImageViews prefers the single URL. For example, with both
                // set this returns 3, but only one image gets loaded.
                switch (baseInfo.getMaterialType()) {
                    case NORMAL:
                        if (baseInfo.getImageUrls() != null && !baseInfo.getImageUrls().isEmpty()) {
                            return 3;
                        } else if(!TextUtils.isEmpty(baseInfo.getImageUrl())){
                            return 2;
                        }
                        return 0;
                    case VIDEO:
                        return 4;
                    default:
                        return 0;
                }

            }
        } catch (Throwable e) {
            AdapterLogUtils.e(tag, StringDecryptor.decrypt("obujwf!beQbuufsoUzqf!gbjm-") + e);
        }
        return 0;
    }


    @Override
    public String getCTAText() {

        try {
            if (baseInfo != null) {
                // Download ads get one call-to-action label and every other case gets the other.
                // The fallback after the catch returns the same label as the non-download branch.
                if (baseInfo.getInteractionType() == AdBaseInfo.InteractionType.DOWNLOAD) {
                    return StringDecryptor.decrypt("\u8b0c\u63b4\u5e4c\u9fbe");
                } else {
                    return StringDecryptor.decrypt("\u7826\u874c\u9c27\u7106");
                }
            }
        } catch (Throwable e) {
            AdapterLogUtils.e(tag, StringDecryptor.decrypt("obujwf!DUBUfyu!gbjm-") + e);
        }
        return StringDecryptor.decrypt("\u7826\u874c\u9c27\u7106");
    }

    @Override
    public String getDesc() {
        try {
            if (baseInfo != null) {
                // An empty string is returned only when baseInfo is null or the lookup throws.
                return baseInfo.getDesc();
            }
        } catch (Throwable e) {
            AdapterLogUtils.e(tag, StringDecryptor.decrypt("obujwf!eftd!gbjm-") + e);
        }
        return "";
    }

    @Override
    public View getExpressAdView() {
        AdapterLogUtils.d(tag, StringDecryptor.decrypt("hfuFyqsfttBeWjfx!opu!jnqmfnfoufe"));
        return null;
    }

    @Override
    public String getIconUrl() {
        try {
            if (baseInfo != null) {
                return baseInfo.getIconURL();
            }
        } catch (Throwable e) {
            AdapterLogUtils.e(tag, StringDecryptor.decrypt("obujwf!jdpoVsm!gbjm-") + e);
        }
        return "";
    }

    @Override
    public List<WMImage> getImageList() {
        try {
            if (baseInfo != null) {
                // As in bindImageViews, a single URL wins over the list. Every entry carries the
                // same picture width and height from baseInfo. An empty list means no image is
                // known; null means baseInfo is missing or reading it failed.
                List<WMImage> images = new ArrayList<>();
                if (!TextUtils.isEmpty(baseInfo.getImageUrl())) {
                    images.add(new AdImage(baseInfo.getImageUrl(), baseInfo.getPictureWidth(), baseInfo.getPictureHeight()));
                } else if (baseInfo.getImageUrls() != null && !baseInfo.getImageUrls().isEmpty()) {
                    for (int i = 0; i < baseInfo.getImageUrls().size(); i++) {
                        images.add(new AdImage(baseInfo.getImageUrls().get(i), baseInfo.getPictureWidth(), baseInfo.getPictureHeight()));
                    }
                }
                return images;
            }
        } catch (Throwable e) {
            AdapterLogUtils.e(tag, StringDecryptor.decrypt("obujwf!hfuJnbhfMjtu!gbjm-") + e);
        }
        return null;
    }

    @Override
    @Deprecated
    public List<String> getImageUrlList() {
        List<String> images = new ArrayList<>();
        try {
            if (baseInfo != null) {
                // The list from baseInfo is returned as is when it has entries; the empty list
                // created above is returned only when baseInfo is null.
                images = baseInfo.getImageUrls();
                if ((images == null || images.isEmpty()) && !TextUtils.isEmpty(baseInfo.getImageUrl())) {
                    // the source list may be missing, so build a fresh one for the single image
                    images = new ArrayList<>();
                    images.add(baseInfo.getImageUrl());
                }
            }
        } catch (Throwable e) {
            AdapterLogUtils.e(tag, StringDecryptor.decrypt("obujwf!hfuJnbhfVsmMjtu!gbjm-") + e);
        }
        return images;
    }

    @Override
    public int getInteractionType() {
        try {
            if (baseInfo != null) {
                // NORMAL maps to 2 and DOWNLOAD to 1. Any other type, a null type (the switch then
                // throws and the catch handles it) or a missing baseInfo all give 0.
                switch (baseInfo.getInteractionType()) {
                    case NORMAL:
                        return 2;
                    case DOWNLOAD:
                        return 1;
                }

            }
        } catch (Throwable e) {
            AdapterLogUtils.e(tag, StringDecryptor.decrypt("obujwf!joufsbdujpoUzqf!gbjm-") + e);
        }
        return 0;
    }

    @Override
    public int getNetworkId() {
        // Uses the adapter's channel id, or 0 when there is no adapter.
        if (adapter != null) {
            return adapter.getChannelId();
        }
        return 0;
    }

    @Override
    public String getTitle() {
        try {
            if (baseInfo != null) {
                // If the title is empty, the name of the app to download is used; if neither
                // exists, an empty string is returned.
                if (!TextUtils.isEmpty(baseInfo.getTitle())) {
                    return baseInfo.getTitle();
                }
                if (baseInfo.getDownloadAppInfo() != null) {
                    return baseInfo.getDownloadAppInfo().getAppName();
                }
            }
        } catch (Throwable e) {
            AdapterLogUtils.e(tag, StringDecryptor.decrypt("obujwf!ujumf!gbjm-") + e);
        }
        return "";
    }

    @Override
    public int getVideoHeight() {
        // This only has a value for video ads. A positive video height is used, otherwise the
        // picture height; every other type gives -1. There is no null guard here, unlike most
        // getters.
        if (baseInfo.getMaterialType() == AdBaseInfo.MaterialType.VIDEO) {
            if (baseInfo.getVideoHeight() > 0) {
                return baseInfo.getVideoHeight();
            }
            return baseInfo.getPictureHeight();
        }
        return -1;
    }

    @Override
    public int getVideoWidth() {
        // Mirrors getVideoHeight: the video width if it is positive, otherwise the picture width,
        // and -1 for ads that are not video.
        if (baseInfo.getMaterialType() == AdBaseInfo.MaterialType.VIDEO) {
            if (baseInfo.getVideoWidth() > 0) {
                return baseInfo.getVideoWidth();
            }
            return baseInfo.getPictureWidth();
        }
        return -1;
    }

    @Override
    public void render() {
        // Only logs; rendering happens in connectAdToView.
        AdapterLogUtils.d(tag, StringDecryptor.decrypt("sfoefs!opu!jnqmfnfoufe"));
    }



    @Override
    public void setDislikeInteractionCallback(Activity activity, WMNativeAdData.DislikeInteractionCallback callback) {
        // The callback is ignored; only the call is logged.
        AdapterLogUtils.d(tag, StringDecryptor.decrypt("tfuEjtmjlfJoufsbdujpoDbmmcbdl"));
    }

    @Override
    public void setDownloadListener(WMNativeAdData.AppDownloadListener downloadListener) {
        AdapterLogUtils.d(tag, StringDecryptor.decrypt("tfuEpxompbeMjtufofs"));
        // Without a response no bridge is installed, so the host listener never gets events.
        if (response != null) {
            response.setAppDownloadListener(new IWMAppDownloadListener() {
                @Override
                public void handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {

                }

                @Override
                public void onDownloadDialogDismiss() {

                }

                @Override
                public void onDownloadDialogShow() {

                }

                @Override
                public void onDownloadFailed() {
                    if (downloadListener != null) {
                        // Every event reports a fixed total of 100. The dialog, resume and other
                        // empty callbacks send nothing to the host listener.
                        downloadListener.onDownloadFailed(100, 50, "", "");
                    }
                }

                @Override
                public void onDownloadFinished() {
                    if (downloadListener != null) {
                        downloadListener.onDownloadFinished(100, "", "");
                    }
                }

                @Override
                public void onDownloadPaused() {
                    if (downloadListener != null) {
                        // Reports the progress last stored by onProgressUpdate. For example,
                        // progress 40 followed by a pause gives onDownloadPaused(100, 40, "", "").
                        downloadListener.onDownloadPaused(100, downloadProgress, "", "");
                    }
                }

                @Override
                public void onDownloadResumed() {
                }

                @Override
                public void onDownloadStarted() {
                    if (downloadListener != null) {
                        // The start of a download is passed on as the idle state.
                        downloadListener.onIdle();
                    }
                }

                @Override
                public void onProgressUpdate(int progress) {
                    // Stored before it is forwarded, so a later pause can reuse it.
                    downloadProgress = progress;
                    if (downloadListener != null) {
                        downloadListener.onDownloadActive(100, downloadProgress, "", "");
                    }
                }
            });
        }
    }

    @Override
    public void setInteractionListener(WMNativeAdData.NativeAdInteractionListener listener) {
        AdapterLogUtils.d(tag, StringDecryptor.decrypt("tfuJoufsbdujpoMjtufofs"));
        // A null listener is ignored, so the one set earlier stays in place.
        if (listener != null) {
            interactionListener = listener;
        }
    }

    @Override
    public void setMediaListener(WMNativeAdData.NativeADMediaListener listener) {
        // The media listener is not kept; video events are only logged by the listener given in
        // bindMediaView.
        AdapterLogUtils.d(tag, StringDecryptor.decrypt("tfuNfejbMjtufofs"));
    }


    @Override
    public void startVideo() {
        AdapterLogUtils.d(tag, StringDecryptor.decrypt("tubsuWjefp"));
        // Does nothing until bindMediaView has stored a video control; the same holds for stop,
        // pause and resume below.
        if (videoControl != null) {
            videoControl.start();
        }
    }

    @Override
    public void stopVideo() {
        AdapterLogUtils.d(tag, StringDecryptor.decrypt("tupqWjefp"));
        if (videoControl != null) {
            videoControl.stop();
        }
    }

    @Override
    public void pauseVideo() {
        AdapterLogUtils.d(tag, StringDecryptor.decrypt("qbvtfWjefp"));
        if (videoControl != null) {
            videoControl.pause();
        }
    }

    @Override
    public void resumeVideo() {
        AdapterLogUtils.d(tag, StringDecryptor.decrypt("sftvnfWjefp"));
        if (videoControl != null) {
            videoControl.resume();
        }
    }

    public final void registerInteraction() {
        AdapterLogUtils.d(tag, StringDecryptor.decrypt("sfhjtufsDmjdlbcmfWjfxt"));
        // Nothing happens before connectAdToView sets rendered. After that, each call registers
        // the clickable views again and reports the ad view as shown, as long as the response and
        // the views are present.
        if (rendered) {
            if (response != null && clickableViews != null) {
                response.registerClickableViews(clickableViews);
                response.notifyAdViewShow();
            }
            if (closeView != null) {
                // Tapping the close view removes everything from the host container, which takes
                // the ad off screen.
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (container != null) {
                            container.removeAllViews();
                        }
                    }
                });
            }
        }
    }

    public void loadImage(String imageUrl, ImageView view) {
        try {
            // Glide is tried first. Any throwable switches to the manual download path below.
            Glide.with(context).load(imageUrl).into(view);
        } catch (Throwable e) {
            AdapterLogUtils.w(tag, StringDecryptor.decrypt("Hmjef\u62e1\u9fbe\u673f\u8288\u6972\u9d66\ufffd\u8b97\u85a6\ua68e\u8ee8\ufffd\ufffd\u8569\u763b\u914a\u8f05\u5f37\u62e1\u9fbe"));
            loadImageAsync(imageUrl, view);
        }
    }

    public void loadImageAsync(final String imageUrl, final ImageView imageView) {
        // Network loading is moved to the thread pool when called on the UI thread; on any other
        // thread it runs directly.
        if (ThreadUtils.isUIThread(StringDecryptor.decrypt("epMpbeJnbhfCzXN"))) {
            ThreadUtils.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    loadBitmap(imageUrl, imageView);
                }
            });
        } else {
            loadBitmap(imageUrl, imageView);
        }
    }

    public void loadBitmap(String imageUrl, final ImageView imageView) {
        AdapterLogUtils.w(tag, StringDecryptor.decrypt("epMpbeJnbhfCzXN"));
        // Inside this callback, the name response refers to the callback's parameter, not to this
        // object's response field.
        OkHttp.get(imageUrl).execute(new BitmapCallback(1) {

            @Override
            public void onSuccess(final Response<Bitmap> response) {
                if (response != null && imageView != null) {
                    // The bitmap is set on the UI thread, because views may only be changed from
                    // the main thread and the callback's thread is not assumed to be that thread.
                    ThreadUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            AdapterLogUtils.w(tag, StringDecryptor.decrypt(".vqebufJnbhfCju.sftqpotf-") + imageView);
                            Bitmap bitmap = response.body();
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } else {
                    AdapterLogUtils.e(tag, StringDecryptor.decrypt("ep!mpbe!jnbhf!gbjm-!") + imageView);
                }
            }
        });
    }

    /**
     * A non-static inner class holding an image URL and its size; isValid always returns true,
     * whatever URL or size it holds.
     */
    public class AdImage extends WMImage {
        public int width;
        public int height;
        public String imageUrl;

        public AdImage(String url, int width, int height) {
            this.imageUrl = url;
            this.width = width;
            this.height = height;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public String getImageUrl() {
            return imageUrl;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public boolean isValid() {
            return true;
        }
    }
}
