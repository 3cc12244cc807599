/*
 * Models a VAST NonLinearAds element: a click-through URL, a static or HTML resource, and
 * click-tracking URLs. mergeWith combines only the click-tracking list; resources and
 * click-through stay as parsed.
 */
package app.vast.model;

import vast.VastNode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class VastNonLinearAds extends VastNode {
    public String clickThroughUrl;
    public List<String> clickTrackingUrls;
    public String htmlResource;
    public String staticResource;

    public VastNonLinearAds(Node node) {
        super(node);
    }

    @Override
    public void reset() {
        super.reset();
        // Created in reset so that onChildElement and mergeWith can append without null checks.
        this.clickTrackingUrls = new ArrayList();
    }

    @Override
    public void onChildElement(String tagName, Node node) {
        switch (tagName) {
            case "NonLinearClickThrough":
                this.clickThroughUrl = getNodeText(node);
                break;
            case "StaticResource":
                this.staticResource = getNodeText(node);
                break;
            case "NonLinearClickTracking": {
                String text = getNodeText(node);
                if (text != null) {
                    this.clickTrackingUrls.add(text);
                }
                break;
            }
            case "HTMLResource":
                this.htmlResource = getNodeText(node);
                break;
            default:
                break;
        }
    }

    /**
     * Attributes of this element are ignored.
     */
    @Override
    public void onAttribute(String attrName, String attrValue) {
    }

    public void mergeWith(VastNonLinearAds ad) {
        // The other part's click-tracking URLs go after this one's; nothing else is taken from it.
        this.clickTrackingUrls.addAll(ad.getClickTrackingUrls());
    }

    public List<String> getClickTrackingUrls() {
        return this.clickTrackingUrls;
    }
}
