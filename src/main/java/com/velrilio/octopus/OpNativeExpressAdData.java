/*
 * Wraps an Octopus NativeAdResponse as a WindMill express native ad. The constructor copies the
 * title, text, logo, icon, images and compliance details into the base class, and converts the
 * Octopus interaction and material codes into WindMill codes. render() installs a listener that
 * forwards click, close, render-failure and exposure events to the base-class callbacks, then
 * reports the SDK's own view as the rendered result. The response is held in one field that
 * render, setVideoMute and getOriginNativeAdData read and destroy releases; after destroy those
 * methods act on null.
 */
package com.velrilio.octopus;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.core.api.ad.feed.WMImage;
import com.velrilio.sdk.custom.WMCustomNativeAdData;
import com.velrilio.sdk.natives.WMNativePrivacyInfo;

import java.util.ArrayList;
import java.util.List;

public class OpNativeExpressAdData extends WMCustomNativeAdData {

    /**
     * Null when the constructor got a null response or after destroy; methods that call into it
     * check for null first.
     */
    private NativeAdResponse opNativeAd;

    public OpNativeExpressAdData(NativeAdResponse nativeAdResponse,Context context) {
        // With a null response nothing is set and the field stays null, so a later render()
        // reports a show error ending in "renderView is null".
        if (nativeAdResponse != null) {
            this.opNativeAd = nativeAdResponse;
            setTitle(nativeAdResponse.getTitle());
            setDesc(nativeAdResponse.getDescription());
            setAdLogo(nativeAdResponse.getLogo(context));
            setIconUrl(nativeAdResponse.getIconUrl());
            setExpressAdView(nativeAdResponse.getNativeView());
            setIsExpressAd(true);
            setIsNativeDrawAd(false);

            // Map the Octopus interaction type onto the WindMill interaction type
            int intType;

            // Octopus codes 3 and 4 both become 2, code 2 becomes 1, and any other code becomes 0;
            // e.g. interaction type 4 is reported as 2.
            switch (nativeAdResponse.getInteractionType()) {
                case 3:
                case 4:
                    intType = 2;
                    break;
                case 2:
                    intType = 1;
                    break;
                default:
                    intType = 0;
            }
            setInteractionType(intType);

            // Map the Octopus material type onto the WindMill ad pattern type
            int imgMode;
            // Material type 2 maps to pattern 4, 1 maps to 1, anything else to 0; e.g. material
            // type 5 gives pattern 0.
            switch (nativeAdResponse.getMaterialType()) {
                case 2:
                    imgMode = 4;
                    break;
                case 1:
                    imgMode = 1;
                    break;
                default:
                    imgMode = 0;
            }
            setAdPatternType(imgMode);
            setImageUrlList(nativeAdResponse.getImageUrls());
            // One WMImage per URL; every image reports the same response-level picture width and
            // height and reports itself valid without checking the URL.
            List<WMImage> imageList = new ArrayList<>();
            for (final String url : nativeAdResponse.getImageUrls()) {
                imageList.add(new WMImage() {
                    @Override
                    public String getImageUrl() {
                        return url;
                    }

                    @Override
                    public int getWidth() {
                        return nativeAdResponse.getPictureWidth();
                    }

                    @Override
                    public int getHeight() {
                        return nativeAdResponse.getPictureHeight();
                    }

                    @Override
                    public boolean isValid() {
                        return true;
                    }
                });
            }
            setImageList(imageList);

            // Privacy info is set only when compliance info exists; the third, fourth and seventh
            // arguments are fixed at 0L and empty strings rather than read from the response.
            if (nativeAdResponse.getComplianceInfo() != null) {
                setAppInfo(new WMNativePrivacyInfo(
                                nativeAdResponse.getComplianceInfo().getAppName(),
                                nativeAdResponse.getComplianceInfo().getAppVersion(),
                                0L,
                                "",
                                nativeAdResponse.getComplianceInfo().getDeveloperName(),
                                nativeAdResponse.getComplianceInfo().getPrivacyUrl(),
                                "",
                                nativeAdResponse.getComplianceInfo().getPermissionsUrl(),
                                nativeAdResponse.getComplianceInfo().getFunctionDescUrl()
                        )
                );
            }
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        // Parent teardown runs first; clearing the field afterwards makes a second destroy do
        // nothing and makes getOriginNativeAdData return null.
        if (opNativeAd != null) {
            opNativeAd.destroy();
            opNativeAd = null;
        }
    }

    @Override
    public Object getOriginNativeAdData() {
        return opNativeAd;
    }

    @Override
    public void bindViewForInteraction(Context context, View parentView, List<View> clickableViews, List<View> creativeViews, View dislikeView) {

    }


    @Override
    public void render() {
        View renderView = null;
        if (opNativeAd != null) {
            // The listener is attached before the view is handed over, so exposure and click
            // events raised once the view is shown reach the WindMill callbacks.
            opNativeAd.setNativeAdEventListener(new NativeAdEventListener() {
                @Override
                public void onAdClick() {
                    callNativeAdClick();
                }

                @Override
                public void onAdClose() {
                    // A close from the SDK is reported as a dislike selection with index 0 and
                    // reason "octopus".
                    callNativeAdDislikeSelect(0, "octopus", true);
                }

                @Override
                public void onAdRenderFailed(int i) {
                    TBError openWrapError = TBError.ERROR_ADN_SHOW.copy();
                    // The SDK failure code is appended to the copied error's message; e.g. code 5
                    // adds "; onAdRenderFailed: 5".
                    openWrapError.setMessage(openWrapError.getMessage() + String.format("; onAdRenderFailed: %d", i));
                    callNativeAdShowError(new WMAdapterError(openWrapError.getErrorCode(), openWrapError.getMessage()));
                }

                @Override
                public void onADExposed() {
                    callNativeAdShow();
                }
            });
            renderView = opNativeAd.getNativeView();
        }

        if (renderView != null) {
            // Reports whatever size the view last measured; an Android view that has not been
            // measured yet gives 0 for both.
            int width = renderView.getMeasuredWidth();
            int height = renderView.getMeasuredHeight();
            callNativeAdRenderSuccess(renderView, width, height);
        } else {
            TBError openWrapError = TBError.ERROR_ADN_SHOW.copy();
            openWrapError.setMessage(openWrapError.getMessage() + "; renderView is null");
            callNativeAdShowError(new WMAdapterError(openWrapError.getErrorCode(), openWrapError.getMessage()));
        }
    }

    @Override
    public void setVideoMute(boolean mute) {
        if (opNativeAd == null) {
            return;
        }

        // The SDK exposes only a toggle, so it is called only when its current state differs from
        // the request; e.g. mute=true on an already muted ad makes no call, so repeated calls are
        // harmless.
        if (mute) {
            if (!opNativeAd.isVideoMute()) {
                opNativeAd.toggleVideoMute();
            }
        } else {
            if (opNativeAd.isVideoMute()) {
                opNativeAd.toggleVideoMute();
            }
        }
    }

    @Override
    public void bindMediaView(Context context, ViewGroup videoView) {

    }

    @Override
    public void bindDislikeDialog(Activity context) {

    }


    @Override
    public void resumeVideo() {

    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void stopVideo() {

    }

    @Override
    public void startVideo() {

    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageContainer, int viewHeight) {

    }
}
