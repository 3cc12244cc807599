/*
 * Describes one media file: its attributes give id, delivery, type, bitrate and size, and the
 * element's own text gives the URL.
 */
package vast;

import org.w3c.dom.Node;

public class VastMediaFile extends VastNode {

    public String url;
    public String mediaId;
    public String delivery;
    public String type;
    public String bitrate;
    public String width;
    public String height;

    public VastMediaFile(Node child) {
        super(child);
    }

    @Override
    public void onChildElement(String elementName, Node child) {
    }

    @Override
    public void onAttribute(String key, String value) {
        // Each matched case returns at once; unknown attributes fall through and are ignored.
        switch (key) {
            case "bitrate":
                bitrate = value;
                return;
            case "delivery":
                delivery = value;
                return;
            case "height":
                height = value;
                return;
            case "id":
                mediaId = value;
                return;
            case "type":
                type = value;
                return;
            case "width":
                width = value;
        }
    }

    // The media file element has no child elements; its text is the URL
    @Override
    public void parseChildren(Node node) {
        this.url = getNodeText(node);
    }

    public String getHeight() {
        // A missing height reads as the string "0", but an empty value is returned as it is,
        // unlike VastCompanionAd, which also maps empty to 0.
        return height != null ? height : "0";
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        // Same rule as getHeight.
        return width != null ? width : "0";
    }
}
