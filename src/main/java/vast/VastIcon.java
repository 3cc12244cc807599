/*
 * Collects one icon from its DOM node: image or HTML resource and click-through from child text,
 * click and view tracking URLs in lists, and placement and timing attributes kept as raw strings.
 * mergeFrom appends another icon's tracking lists to this one's.
 */
package vast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class VastIcon extends VastNode {

    public String staticResource;
    public String htmlResource;
    public String iconClickThrough;
    public List iconClickTrackings;
    public List iconViewTrackings;
    public String width;
    public String height;
    public String xPosition;
    public String yPosition;
    public String pxRatio;
    public String offset;
    public String duration;
    public String apiFramework;
    public String program;

    public VastIcon(Node node) {
        super(node);
    }

    @Override
    public void reset() {
        super.reset();
        // Both tracking lists are created here, before any child element is handled, because
        // onChildElement and mergeFrom add to them directly.
        iconClickTrackings = new ArrayList();
        iconViewTrackings = new ArrayList();
    }

    @Override
    public void onChildElement(String elementName, Node child) {
        switch (elementName) {
            case "IconClicks":
                parseChildren(child);
                break;
            case "IconClickThrough":
                this.iconClickThrough = getNodeText(child);
                break;
            case "IconClickTracking":
                String clickTracking = getNodeText(child);
                // A click tracking whose text is null is skipped.
                if (clickTracking != null) {
                    iconClickTrackings.add(clickTracking);
                }
                break;
            case "IconViewTracking":
                iconViewTrackings.add(getNodeText(child));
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
        // Attribute names are matched exactly as written, so the lowercase pxratio and the
        // camel-case xPosition and yPosition must appear in that form; other attributes are
        // ignored.
        switch (key) {
            case "apiFramework":
                apiFramework = value;
                break;
            case "duration":
                duration = value;
                break;
            case "height":
                height = value;
                break;
            case "offset":
                offset = value;
                break;
            case "program":
                program = value;
                break;
            case "pxratio":
                pxRatio = value;
                break;
            case "width":
                width = value;
                break;
            case "xPosition":
                xPosition = value;
                break;
            case "yPosition":
                yPosition = value;
                break;
        }
    }

    public void mergeFrom(VastIcon vastIcon) {
        // Only the two tracking lists are merged. Resources, click-through and attributes keep
        // this icon's values, and the other icon's entries go after this one's own.
        iconViewTrackings.addAll(vastIcon.getIconViewTrackings());
        iconClickTrackings.addAll(vastIcon.getIconClickTrackings());
    }

    public List getIconClickTrackings() {
        return iconClickTrackings;
    }

    public List getIconViewTrackings() {
        return iconViewTrackings;
    }

}
