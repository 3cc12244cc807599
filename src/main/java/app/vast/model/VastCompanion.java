/*
 * Models a VAST Companion element: width and height attributes, a static or HTML resource, a
 * click-through URL, click-tracking URLs, and event tracking URLs grouped by TrackingEvent. reset
 * creates the collections that onChildElement appends to. mergeWith adds another companion's click
 * and event tracking while keeping this companion's resources and sizes. getWidth and getHeight
 * turn the stored attribute strings into ints.
 */
package app.vast.model;

import vast.VastNode;

import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.parser.model.TrackingEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class VastCompanion extends VastNode {
    public String clickThroughUrl;
    public List<String> clickTrackingUrls;
    public String height;
    public String htmlResource;
    public String staticResource;
    public Map<TrackingEvent, List<String>> trackingUrls;
    public String width;

    public VastCompanion(Node node) {
        super(node);
    }

    @Override
    public void reset() {
        super.reset();
        // The collections are created here rather than by field initializers, which in Java run
        // only after super(node) returns and would replace anything set during it.
        this.clickTrackingUrls = new ArrayList();
        this.trackingUrls = new HashMap();
    }

    @Override
    public void onChildElement(String tagName, Node node) {
        switch (tagName) {
            case "CompanionClickThrough":
                this.clickThroughUrl = getNodeText(node);
                break;
            // TrackingEvents is only a container; it is handed to parseChildren instead of being
            // stored.
            case "TrackingEvents":
                parseChildren(node);
                break;
            case "StaticResource":
                this.staticResource = getNodeText(node);
                break;
            case "Tracking": {
                VastTracking vastTracking = new VastTracking(node);
                // Tracking URLs are grouped per event. The first Tracking for an event stores that
                // VastTracking's own list, and a later one with the same event appends to it. For
                // example, two start trackers with one URL each end up as one list of two.
                List<String> list = this.trackingUrls.get(vastTracking.getEvent());
                if (list != null) {
                    list.addAll(vastTracking.getUrls());
                } else {
                    this.trackingUrls.put(vastTracking.getEvent(), vastTracking.getUrls());
                }
                break;
            }
            case "CompanionClickTracking": {
                String text = getNodeText(node);
                // Null text is skipped, so the list holds only actual strings.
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

    @Override
    public void onAttribute(String attrName, String attrValue) {
        // c becomes 0 only for "height" and 1 only for "width". The hash cases just filter before
        // the exact equals check, and any other name leaves 65535 and returns without a change.
        char c;
        switch (attrName.hashCode()) {
            case -1221029593:
                if (attrName.equals("height")) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 113126854:
                if (attrName.equals("width")) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        if (c == 0) {
            this.height = attrValue;
        } else {
            if (c != 1) {
                return;
            }
            this.width = attrValue;
        }
    }

    public void mergeWith(VastCompanion companion) {
        this.clickTrackingUrls.addAll(companion.getClickTrackingUrls());
        mergeTrackings(companion.getTrackingUrls(), this.trackingUrls);
    }

    public String getClickThroughUrl() {
        return this.clickThroughUrl;
    }

    public List<String> getClickTrackingUrls() {
        return this.clickTrackingUrls;
    }

    public int getHeight() {
        String value = this.height;
        // A missing or empty height counts as 0, and "250" gives 250. A non-numeric value such as
        // "250px" makes Integer.parseInt throw NumberFormatException.
        if (value == null || value.isEmpty()) {
            value = "0";
        }
        return Integer.parseInt(value);
    }

    public String getHtmlResource() {
        return this.htmlResource;
    }

    public String getStaticResource() {
        return this.staticResource;
    }

    public Map<TrackingEvent, List<String>> getTrackingUrls() {
        return this.trackingUrls;
    }

    public int getWidth() {
        String value = this.width;
        if (value == null || value.isEmpty()) {
            value = "0";
        }
        return Integer.parseInt(value);
    }
}
