/*
 * Builds an OpenRTB bid request one section at a time. Each setter turns its arguments into a map
 * or DTO for a single section (app, device, extension, impressions, regulations, source or user),
 * stores it on one shared RtbRequest and returns the Builder so calls can be chained. Calling a
 * setter again replaces that whole section. build() returns that same RtbRequest object, so calls
 * made after build() still change it. setExtension reads AdRequestState when it is called, not
 * when the request is sent.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication;

import app.ads2.Point2;

import com.ixtenix.inventory.api.o7.legislation.JurisdictionZones;
import com.ixtenix.felis.core.rtb.dto.BannerData;
import com.ixtenix.felis.core.rtb.dto.BannerFormat;
import com.ixtenix.felis.core.rtb.dto.RtbRequestImpressionTypes;
import com.ixtenix.felis.core.rtb.dto.VideoData;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest;
import com.ixtenix.inventory.navidad.core.common.AdRequestState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The OpenRTB bid request the RTB steps fill before it is sent.
 */
public class RtbRequestPayload {

    public static class Builder {

        /**
         * The one request every setter writes into and build() returns; steps may also reach it
         * directly.
         */
        public RtbRequest request = new RtbRequest();

        public Builder setApp(
                final String appBundle,
                final String appDomain,
                final String appName,
                final String publisherName,
                final String publisherDomain,
                final String version
        ) {
            // Keys are OpenRTB app fields; the bundle fills both "id" and "bundle", and null
            // arguments are stored as null values rather than left out.
            final Map app = new HashMap() {
                {
                    put("id", appBundle);
                    put("bundle", appBundle);
                    put("domain", appDomain);
                    put("name", appName);
                    put("publisher", new HashMap() {
                        {
                            put("name", publisherName);
                            put("domain", publisherDomain);
                        }
                    });
                    put("ver", version);
                }
            };
            request.setApp(app);
            return this;
        }

        public Builder setDevice(
                final int deviceType,
                final int donoTrack,
                final int limitAdTracking,
                final int screenHeightInPx,
                final int screenWidthInPx,
                final int ppi,
                final String hwv,
                final String deviceId,
                final int js,
                final String language,
                final String make,
                final String model,
                final String os,
                final String osv,
                final String ua,
                final int connectionType,
                final String userCountry,
                final float pxRatio
        ) {
            // Height comes before width in the parameters, but "w" takes the width and "h" the
            // height, so a 1080x1920 portrait screen gives w=1080, h=1920.
            final Map device = new HashMap() {
                {
                    put("devicetype", deviceType);
                    put("dnt", donoTrack);
                    put("lmt", limitAdTracking);
                    put("w", screenWidthInPx);
                    put("h", screenHeightInPx);
                    put("ifa", deviceId);
                    put("ppi", ppi);
                    put("hwv", hwv);
                    put("js", js);
                    put("language", language);
                    put("make", make);
                    put("model", model);
                    put("os", os);
                    put("osv", osv);
                    put("ua", ua);
                    put("connectiontype", connectionType);

                    // The only geo field sent is the user's country, nested under "geo".
                    put("geo", new HashMap() {
                        {
                            put("country", userCountry);
                        }
                    });

                    put("pxratio", pxRatio);
                }
            };

            request.setDevice(device);
            return this;
        }

        public Builder setExtension(
                final List installedApps,
                final String uid,
                final String appId,
                final String libraryVersion,
                final Map gdprConsentsForBidder,
                final Map lgpdConsentsForBidder,
                final String platform,
                final Long selectionId,
                final Map vastProtocolSupport,
                final Map mraidProtocolSupport,
                final boolean isUserPaying,
                final boolean adFreePackFlag,
                final Integer devicePhysicalMemoryInMB,
                final Map errorEncounteredDuringPrebidAdapter
        ) {
            // The extension always carries the "o7hb" block; "prebid" is added below only under a
            // condition.
            final Map extension = new HashMap();
            extension.put(
                    "o7hb",
                    new HashMap<String, Object>() {
                        {
                            put("installedapps", installedApps);
                            put("uid", uid);
                            // An empty error map is left out like a null one, so "bAE" appears
                            // only when at least one adapter error was recorded.
                            if (errorEncounteredDuringPrebidAdapter != null && !errorEncounteredDuringPrebidAdapter.isEmpty()){
                                put("bAE", errorEncounteredDuringPrebidAdapter);
                            }
                            // These flags are written as 1 when true and left out when false; they
                            // are never sent as 0.
                            if (isUserPaying) {
                                put("iap", 1);
                            }
                            if (adFreePackFlag) {
                                put("af", 1);
                            }
                            if (devicePhysicalMemoryInMB != null) {
                                put("deviceTotalMemory", devicePhysicalMemoryInMB);
                            }
                            put("o7AppId", appId);
                            put("platform", platform);
                            put("lv", libraryVersion);

                            final AdRequestState state = AdRequestState.INSTANCE;
                            // -1 is the value that means no timestamp, so it is skipped; any value
                            // from 0 up is sent as "bidExpiry".
                            if (state.getTimestamp() > -1) {
                                put("bidExpiry", state.getTimestamp());
                            }


                            if (gdprConsentsForBidder != null) {
                                put("gdprconsents", gdprConsentsForBidder);
                            }

                            if(lgpdConsentsForBidder != null){
                                put("lgpdconsents", lgpdConsentsForBidder);
                            }

                            if (selectionId != null) {
                                // Sent as text, so a selection id of 42 becomes "42".
                                put("sI", selectionId.toString());
                            }

                            if(vastProtocolSupport != null){
                                put("bSVAs", vastProtocolSupport);
                            }

                            if(mraidProtocolSupport != null){
                                put("bSBAs", mraidProtocolSupport);
                            }
                        }
                    }
            );

            // Read from AdRequestState at call time; when it is true the request also asks prebid
            // for debug output.
            if (AdRequestState.INSTANCE.getAdsEnabled()) {
                extension.put(
                        "prebid",
                        new HashMap<String, Object>() {
                            {
                                put("debug", true);
                            }
                        }
                );
            }

            request.setExtension(extension);
            return this;
        }

        public Map getDevice() {
            return request.getDevice();
        }

        public List getImpressions() {
            return request.getImpressions();
        }

        public RtbRequest build() {
            return request;
        }

        public Builder setId(final String id) {
            request.setId(id);
            return this;
        }

        public Builder addImpression(
                final String id,
                final Point2 pointAdSize,
                final int instlFlag,
                final String tagId,
                final int[] battr,
                final int pos,
                final List mimes,
                final int[] protocols,
                final int startDelay,
                final int[] playBackMethod,
                final Map ext,
                final Double bidFloor,
                final boolean skippable,
                final List rtbImpressionTypes) {
            // The impression's video and banner objects carry only the fields its JSON form writes.
            VideoData video = null;
            // Video is described only when the types list contains VIDEO, with the ad width as its
            // width. The list must not be null, or contains throws NullPointerException.
            if (rtbImpressionTypes.contains(RtbRequestImpressionTypes.VIDEO)) {
                video = new VideoData(mimes, protocols, pointAdSize.getX());
            }
            BannerData banner = null;
            if (rtbImpressionTypes.contains(RtbRequestImpressionTypes.BANNER)) {

                // The banner lists one format, the ad size itself, so a 320x50 slot gives w=320,
                // h=50 and one 320x50 format.
                List formats = new ArrayList();
                formats.add(new BannerFormat(pointAdSize.getX(), pointAdSize.getY()));
                List blockedAttributes = new ArrayList();
                // The int array is boxed into a list. A null array yields a null battr, while an
                // empty array yields an empty list.
                if (battr != null) {
                    for (int attribute : battr) {
                        blockedAttributes.add(attribute);
                    }
                }
                banner = new BannerData(battr != null ? blockedAttributes : null, pointAdSize.getX(), pointAdSize.getY(), pos, formats, null);
            }

            // Each call builds a new one-element list, so the request carries only the impression
            // from the most recent call.
            List impressionList = new ArrayList();
            Impression impression = new Impression(id, banner, video, tagId, instlFlag, bidFloor, ext);
            impressionList.add(impression);
            request.setImpressions(impressionList);
            return this;
        }

        public Builder setTest(boolean isTest) {
            // Only a true value is written. Passing false leaves the test field unchanged rather
            // than resetting it to 0.
            if(isTest) {
                request.setTest(1);
            }
            return this;
        }


        public Builder setMaxExchangeTimeMillis(final Integer maxExchangeTimeMillis) {
            request.setMaxExchangeTimeMillis(maxExchangeTimeMillis);
            return this;
        }


        public Builder setRegulations(final JurisdictionZones jurisdictionZones, final boolean ageInRange, final String iabUsPrivacyString) {

            final Map regulations = new HashMap();
            final Map extMap = new HashMap();

            // Only GDPR and LGPD add a flag (e.g. "gdpr":1 under ext). Any other zone adds nothing
            // here, and a null zone throws NullPointerException in the switch.
            switch (jurisdictionZones) {
                case GDPR:
                    extMap.put(JurisdictionZones.GDPR.name().toLowerCase(Locale.ROOT), 1);
                    break;
                case LGPD:
                    extMap.put(JurisdictionZones.LGPD.name().toLowerCase(Locale.ROOT), 1);
                    break;
            }

            // COPPA is flagged whenever the age is out of range: ageInRange true gives "coppa":0,
            // false gives "coppa":1.
            regulations.put(JurisdictionZones.COPPA.name().toLowerCase(Locale.ROOT), ageInRange ? 0 : 1);

            if (iabUsPrivacyString != null) {
                extMap.put("us_privacy", iabUsPrivacyString);
            }

            // ext is attached only when it holds something, so a non-GDPR, non-LGPD user with no
            // privacy string gets regulations with just "coppa".
            if (!extMap.isEmpty()) {
                regulations.put("ext", extMap);
            }

            request.setRegulations(regulations);
            return this;
        }

        public Builder setSource(boolean omidEnabled, String omidPn, String omidPv) {
            // Without OMID the source section is not touched, so any source set by an earlier call
            // stays.
            if(omidEnabled) {

                final Map sourceExt = new HashMap();

                sourceExt.put( "omidpn", omidPn);
                sourceExt.put("omidpv", omidPv);

                final Map source = new HashMap();
                source.put("ext", sourceExt);


                request.setSource(source);
            }
            return this;
        }

        public Builder setUser(final Integer yob, final String gender, final String consent) {

            // The user "ext" map is always sent, and is empty when consent is null; yob and gender
            // are written even when they are null.
            final Map extUser = new HashMap() {
                {
                    if (consent != null) {
                        put("consent", consent);
                    }
                }
            };

            final Map user = new HashMap() {
                {
                    put("yob", yob);
                    put("gender", gender);
                    put("ext", extUser);
                }
            };

            request.setUser(user);

            return this;
        }
    }
}
