/*
 * Models a VAST response root: its version attribute and one VastAd per Ad child. mergeWith folds
 * a wrapper response into this one, pairing ads by position, and getVersionNumber parses the
 * version.
 */
package app.vast.model;

import vast.VastNode;

import rendererlog.RendererLogger;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class VastResponse extends VastNode {
    public List<VastAd> ads;
    public List<String> errorUrls;
    public String version;

    public VastResponse(Node node) {
        super(node);
    }

    @Override
    public void reset() {
        super.reset();
        this.ads = new ArrayList();
        // Within this class, errorUrls is filled only by mergeWith, from the wrapper response.
        this.errorUrls = new ArrayList();
    }

    @Override
    public void onChildElement(String tagName, Node node) {
        if (tagName.equals("Ad")) {
            this.ads.add(new VastAd(node));
        }
    }

    @Override
    public void onAttribute(String attrName, String attrValue) {
        if (attrName.equals("version")) {
            this.version = attrValue;
        }
    }

    public void mergeWith(VastResponse wrapperResponse) {
        this.errorUrls.addAll(wrapperResponse.getErrorUrls());
        // An empty wrapper contributes only its error URLs.
        if (wrapperResponse.getAds().size() == 0) {
            return;
        }
        // Keep only the first ad when the ad counts do not match
        if (wrapperResponse.getAds().size() != this.ads.size() && getAds().size() > 0) {
            VastAd firstAd = getAds().get(0);
            getAds().clear();
            getAds().add(firstAd);
        }
        // After the trim, this response has either one ad or as many ads as the wrapper, which has
        // at least one, so get(i) on the wrapper stays in range. For example, 3 own ads and 1
        // wrapper ad become 1 ad, merged with wrapper ad 0.
        int i = 0;
        while (i < this.ads.size()) {
            VastAd wrapperAd = wrapperResponse.getAds().get(i);
            VastAd vastAd = this.ads.get(i);
            vastAd.mergeWith(wrapperAd);
            i++;
        }
    }

    public List<VastAd> getAds() {
        return this.ads;
    }

    public List<String> getErrorUrls() {
        return this.errorUrls;
    }

    public Double getVersionNumber() {
        try {
            // For example, "4.1" gives 4.1. A null or non-numeric version throws here, is logged,
            // and yields null.
            return Double.valueOf(Double.parseDouble(this.version));
        } catch (Exception e) {
            RendererLogger.getInstance().debug("Version parsing failed");
            return null;
        }
    }
}
