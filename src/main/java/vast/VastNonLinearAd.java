/*
 * Stores the resources, click-through and click tracking URLs of a non-linear ad, and lets a
 * wrapper's click trackings be appended through mergeFrom.
 */
package vast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class VastNonLinearAd extends VastNode {

    public String staticResource;
    public String htmlResource;
    public String nonLinearClickThrough;
    public List nonLinearClickTrackings;

    public VastNonLinearAd(Node node) {
        super(node);
    }

    @Override
    public void reset() {
        super.reset();
        // The list must exist before children are handled, since the click tracking case adds to
        // it.
        nonLinearClickTrackings = new ArrayList();
    }

    @Override
    public void onChildElement(String elementName, Node child) {
        // Only children with the names below are read; no case here descends into nested elements.
        switch (elementName) {
            case "NonLinearClickTracking":
                String clickTracking = getNodeText(child);
                if (clickTracking != null) {
                    nonLinearClickTrackings.add(clickTracking);
                }
                break;
            case "NonLinearClickThrough":
                nonLinearClickThrough = getNodeText(child);
                break;
            case "StaticResource":
                staticResource = getNodeText(child);
                break;
            case "HTMLResource":
                htmlResource = getNodeText(child);
                break;
        }
    }

    @Override
    public void onAttribute(String key, String value) {

    }

    public void mergeFrom(VastNonLinearAd vastWrapperNonLinearAd) {
        // Only click trackings merge; resources and click-through stay as parsed here.
        nonLinearClickTrackings.addAll(vastWrapperNonLinearAd.getNonLinearClickTrackings());
    }

    public List getNonLinearClickTrackings() {
        return nonLinearClickTrackings;
    }
}
