/*
 * Builds one companion ad from its DOM node: resources and click-through come from child element
 * text, tracking URLs are grouped by event, and height and width come from attributes. mergeFrom
 * folds another companion's click trackings and event trackings into this one.
 */
package vast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class VastCompanionAd extends VastNode {

    public String htmlResource;
    public String staticResource;
    public String companionClickThrough;
    public List clickTrackings;
    public Map trackings;
    private String height;
    private String width;

    public VastCompanionAd(Node node) {
        super(node);
    }

    @Override
    public void reset() {
        super.reset();
        // Creates the collections that onChildElement and mergeFrom add to, so both rely on this
        // having run before they do.
        clickTrackings = new ArrayList();
        trackings = new HashMap();
    }

    @Override
    public void onChildElement(String elementName, Node node) {
        switch (elementName) {
            case "StaticResource":
                this.staticResource = getNodeText(node);
                break;
            case "HTMLResource":
                this.htmlResource = getNodeText(node);
                break;
            case "TrackingEvents":
                parseChildren(node);
                break;
            case "Tracking":
                VastTracking tracking = new VastTracking(node);
                // The first Tracking for an event stores that element's own text list, and later
                // ones for the same event append to it. Example: two trackings for one event with
                // one URL each leave one list of two URLs under that event.
                List eventTrackings = (List) trackings.get(tracking.getEvent());
                if (eventTrackings != null) {
                    eventTrackings.addAll(tracking.getTexts());
                } else {
                    trackings.put(tracking.getEvent(), tracking.getTexts());
                }
                break;
            case "CompanionClickThrough":
                this.companionClickThrough = getNodeText(node);
                break;
            case "CompanionClickTracking":
                String ct = getNodeText(node);
                // Click trackings whose text comes back null are not stored.
                if (ct != null) {
                    clickTrackings.add(ct);
                }
                break;
        }
    }

    @Override
    public void onAttribute(String key, String value) {
        switch (key) {
            case "height":
                height = value;
                break;
            case "width":
                width = value;
                break;
        }
    }

    public void mergeFrom(VastCompanionAd vastCompanionAd) {
        clickTrackings.addAll(vastCompanionAd.getClickTrackings());
        mergeTrackings(vastCompanionAd.getTrackings(), trackings);
    }

    public String getCompanionClickThrough() {
        return companionClickThrough;
    }

    public List getClickTrackings() {
        return clickTrackings;
    }

    public int getHeight() {
        // A missing or empty height reads as 0; any other text must be an integer or parseInt
        // throws NumberFormatException, e.g. "250" gives 250 while "250px" throws.
        return Integer.parseInt(height != null && !height.isEmpty() ? height : "0");
    }

    public String getHtmlResource() {
        return htmlResource;
    }

    public String getStaticResource() {
        return staticResource;
    }

    public Map getTrackings() {
        return trackings;
    }

    public int getWidth() {
        return Integer.parseInt(width != null && !width.isEmpty() ? width : "0");
    }
}
