/*
 * Reads one creative: its adID attribute, at most one linear and one non-linear part, and a list
 * of companions. mergeFrom combines another creative into this one part by part, merging the
 * linear and non-linear parts only when both sides have them.
 */
package vast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class VastCreative extends VastNode {

    public VastLinearAd linear;
    public VastNonLinearAd nonLinearAds;
    public List<VastCompanionAd> companionAds;
    public String adId;

    public VastCreative(Node node) {
        super(node);
    }

    @Override
    public void reset() {
        super.reset();
        // companionAds is created here so the Companion case and the merge loop always have a list
        // to use.
        companionAds = new ArrayList();
    }

    @Override
    public void onChildElement(String elementName, Node node) {
        switch (elementName) {
            case "CompanionAds":
                parseChildren(node);
                break;
            case "Companion":
                companionAds.add(new VastCompanionAd(node));
                break;
            case "Linear":
                // A later Linear element replaces an earlier one, so only the last is kept.
                linear = new VastLinearAd(node);
                break;
            case "NonLinearAds":
                nonLinearAds = new VastNonLinearAd(node);
                break;
        }
    }

    @Override
    public void onAttribute(String key, String value) {
        switch (key) {
            case "adID":
                adId = value;
                break;
        }
    }

    public void mergeFrom(VastCreative vastCreative) {
        // merge linear ad if present in the wrapper
        VastLinearAd vastWrapperLinearAd = vastCreative.getLinear();
        if (linear != null && vastWrapperLinearAd != null) {
            linear.mergeFrom(vastWrapperLinearAd);
        }

        VastNonLinearAd vastWrapperNonLinearAd = vastCreative.getNonLinearAds();
        if (nonLinearAds != null && vastWrapperNonLinearAd != null) {
            nonLinearAds.mergeFrom(vastCreative.getNonLinearAds());
        }

        // merge companions
        for (VastCompanionAd wrappedCompanionAd : (List<VastCompanionAd>)vastCreative.getCompanionAds()) {
            // Every companion of the other creative is merged into every companion here, not
            // paired by position: with two there and three here, each of the three gains the click
            // trackings of both.
            for (VastCompanionAd inLineCompanionAd : (List<VastCompanionAd>)companionAds) {
                inLineCompanionAd.mergeFrom(wrappedCompanionAd);
            }
        }
    }

    public List<VastCompanionAd> getCompanionAds() {
        return companionAds;
    }

    public VastLinearAd getLinear() {
        return linear;
    }

    public VastNonLinearAd getNonLinearAds() {
        return nonLinearAds;
    }
}
