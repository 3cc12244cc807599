/*
 * Models a VAST Icon element: placement and timing attributes kept as raw strings, a static or
 * HTML resource, a click-through URL, and lists of click and view tracking URLs. IconClicks is
 * descended into through parseChildren. mergeWith brings in another icon's tracking lists while
 * keeping this icon's own attributes and resources.
 */
package app.vast.model;

import vast.VastNode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class VastIcon extends VastNode {
    public String apiFramework;
    public String clickThroughUrl;
    public List<String> clickTrackingUrls;
    public String duration;
    public String height;
    public String htmlResource;
    public String offset;
    public String program;
    public String pxRatio;
    public String staticResource;
    public List<String> viewTrackingUrls;
    public String width;
    public String xPosition;
    public String yPosition;

    public VastIcon(Node node) {
        super(node);
    }

    @Override
    public void reset() {
        super.reset();
        // These lists exist only after reset; onChildElement and mergeWith append to them without
        // null checks.
        this.clickTrackingUrls = new ArrayList();
        this.viewTrackingUrls = new ArrayList();
    }

    @Override
    public void onChildElement(String tagName, Node node) {
        switch (tagName) {
            case "IconClickTracking": {
                String text = getNodeText(node);
                if (text != null) {
                    this.clickTrackingUrls.add(text);
                }
                break;
            }
            case "IconViewTracking":
                this.viewTrackingUrls.add(getNodeText(node));
                break;
            case "StaticResource":
                this.staticResource = getNodeText(node);
                break;
            // IconClicks is handed to parseChildren rather than stored, because the click-through
            // and click-tracking elements sit inside it.
            case "IconClicks":
                parseChildren(node);
                break;
            case "IconClickThrough":
                this.clickThroughUrl = getNodeText(node);
                break;
            case "HTMLResource":
                this.htmlResource = getNodeText(node);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttribute(String attrName, String attrValue) {
        // Names must match exactly and case-sensitively: lower-case "pxratio" fills pxRatio, while
        // "pxRatio" is ignored. Values are stored as unparsed strings.
        switch (attrName) {
            case "duration":
                this.duration = attrValue;
                break;
            case "xPosition":
                this.xPosition = attrValue;
                break;
            case "height":
                this.height = attrValue;
                break;
            case "offset":
                this.offset = attrValue;
                break;
            case "apiFramework":
                this.apiFramework = attrValue;
                break;
            case "program":
                this.program = attrValue;
                break;
            case "pxratio":
                this.pxRatio = attrValue;
                break;
            case "width":
                this.width = attrValue;
                break;
            case "yPosition":
                this.yPosition = attrValue;
                break;
            default:
                break;
        }
    }

    /**
     * Only the tracking lists are combined; sizes, position, timing and resources stay as parsed
     * for this icon.
     */
    public void mergeWith(VastIcon other) {
        this.viewTrackingUrls.addAll(other.getViewTrackingUrls());
        this.clickTrackingUrls.addAll(other.getClickTrackingUrls());
    }

    public List<String> getClickTrackingUrls() {
        return this.clickTrackingUrls;
    }

    public List<String> getViewTrackingUrls() {
        return this.viewTrackingUrls;
    }
}
