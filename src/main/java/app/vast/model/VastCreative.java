/*
 * Models a VAST Creative element: its adID attribute, an optional Linear and NonLinearAds part,
 * and any number of Companions read from inside CompanionAds. mergeWith folds another creative,
 * taken from a wrapper, into this one. It passes tracking down to the linear, non-linear and
 * companion models, each of which appends to its own lists.
 */
package app.vast.model;

import vast.VastNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;

public class VastCreative extends VastNode {
    public String adId;
    public List<VastCompanion> companions;
    public VastLinear linear;
    public VastNonLinearAds nonLinearAds;

    public VastCreative(Node node) {
        super(node);
    }

    @Override
    public void reset() {
        super.reset();
        this.companions = new ArrayList();
    }

    @Override
    public void onChildElement(String tagName, Node node) {
        switch (tagName) {
            case "Linear":
                // A later Linear element replaces an earlier one, so only the last is kept.
                this.linear = new VastLinear(node);
                break;
            case "NonLinearAds":
                this.nonLinearAds = new VastNonLinearAds(node);
                break;
            case "Companion":
                this.companions.add(new VastCompanion(node));
                break;
            case "CompanionAds":
                parseChildren(node);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttribute(String attrName, String attrValue) {
        if (attrName.equals("adID")) {
            this.adId = attrValue;
        }
    }

    public void mergeWith(VastCreative creative) {
        VastLinear linearAd = creative.getLinear();
        VastLinear vastLinear = this.linear;
        // Linear and non-linear parts are merged only when both sides have them; a wrapper part
        // with no counterpart here is dropped.
        if (vastLinear != null && linearAd != null) {
            vastLinear.mergeWith(linearAd);
        }
        VastNonLinearAds nonLinearAds = creative.getNonLinearAds();
        VastNonLinearAds vastNonLinearAds = this.nonLinearAds;
        if (vastNonLinearAds != null && nonLinearAds != null) {
            vastNonLinearAds.mergeWith(nonLinearAds);
        }
        // Every companion takes the tracking of every wrapper companion
        Iterator it = creative.getCompanions().iterator();
        // Example: two own companions and three wrapper companions give six merges, so each own
        // companion ends up with all three wrapper companions' click and event tracking.
        while (it.hasNext()) {
            VastCompanion newComp = (VastCompanion) it.next();
            Iterator ownCompanions = this.companions.iterator();
            while (ownCompanions.hasNext()) {
                VastCompanion vastCompanion = (VastCompanion) ownCompanions.next();
                vastCompanion.mergeWith(newComp);
            }
        }
    }

    public List<VastCompanion> getCompanions() {
        return this.companions;
    }

    public VastLinear getLinear() {
        return this.linear;
    }

    public VastNonLinearAds getNonLinearAds() {
        return this.nonLinearAds;
    }
}
