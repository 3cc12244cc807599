/*
 * Wraps one rendered express ad and its view as a custom native ad item. Destroy is passed to the
 * underlying ad, and render, exposure, click and close calls are turned into the base class's
 * callbacks.
 */
package ad.wangmai;

import android.view.View;

import com.wangmai.appsdkdex.ads.WMAdNativeExpress;
import com.velrilio.sdk.custom.WMCustomNativeAdData;
import com.wm.tobid.StringDecoder;
import com.wm.tobid.utils.AdapterLogUtils;

public class NativeExpressAdData extends WMCustomNativeAdData {

    public final String tag = NativeExpressAdData.class.getSimpleName();
    public WMAdNativeExpress expressAd;
    public View view;
    public int viewWidth;
    public int viewHeight;

    /**
     * Registers the rendered view as the express view and marks the item as an express, non-draw
     * ad with interaction type 0, so it is set up before any render call.
     */
    public NativeExpressAdData(WMAdNativeExpress expressAd, View view, int width, int height) {
        this.expressAd = expressAd;
        this.view = view;
        this.viewWidth = width;
        this.viewHeight = height;
        setExpressAdView(view);
        setIsExpressAd(true);
        setIsNativeDrawAd(false);
        setInteractionType(0);
    }

    @Override
    public void destroy() {
        AdapterLogUtils.d(tag, StringDecoder.decode("eftuspz"));
        if (expressAd != null) {
            expressAd.destroy();
        }
        // Clearing the reference after destroying means a second destroy call skips the underlying
        // destroy.
        expressAd = null;
    }

    @Override
    public void render() {
        AdapterLogUtils.d(tag, StringDecoder.decode("sfoefs"));
        if (view != null) {
            this.callNativeAdRenderSuccess(view, viewWidth, viewHeight);
        } else {
            this.callNativeAdRenderSuccess(null, 0, 0);
        }
    }

    public void notifyExposure() {
        AdapterLogUtils.d(tag, StringDecoder.decode("poFyqptvsfBe"));
        this.callNativeAdShow();
    }

    public void notifyClick() {
        AdapterLogUtils.d(tag, StringDecoder.decode("poDmjdlBe"));
        this.callNativeAdClick();
    }

    /**
     * Reports the close as a dislike selection at index 0, passing true as the last flag.
     */
    public final void notifyDislike(String msg) {
        this.callNativeAdDislikeSelect(0, msg, true);
    }
}
