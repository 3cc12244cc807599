/*
 * Models one VAST MediaFile: its attributes kept as strings and its URL taken from the element's
 * text. parseChildren is overridden to read that text instead of visiting child elements, and
 * onChildElement ignores everything.
 */
package app.vast.model;

import vast.VastNode;

import org.w3c.dom.Node;

public class VastMediaFile extends VastNode {
    public String bitrate;
    public String delivery;
    public String height;
    public String mediaFileId;
    public String mediaType;
    public String url;
    public String width;

    public VastMediaFile(Node node) {
        super(node);
    }

    @Override
    public void onChildElement(String tagName, Node node) {
    }

    @Override
    public void onAttribute(String attrName, String attrValue) {
        switch (attrName) {
            case "height":
                this.height = attrValue;
                break;
            case "bitrate":
                this.bitrate = attrValue;
                break;
            case "id":
                this.mediaFileId = attrValue;
                break;
            case "type":
                this.mediaType = attrValue;
                break;
            case "width":
                this.width = attrValue;
                break;
            case "delivery":
                this.delivery = attrValue;
                break;
            default:
                break;
        }
    }

    /**
     * Returns the raw type attribute, or null when it was not present.
     */
    public String getType() {
        return this.mediaType;
    }

    // The media file's text content is its URL
    @Override
    public void parseChildren(Node node) {
        this.url = getNodeText(node);
    }

    public String getHeight() {
        String value = this.height;
        // A missing height reads as "0", but an empty attribute comes back as the empty string;
        // the value is never parsed here.
        return value == null ? "0" : value;
    }

    public String getUrl() {
        return this.url;
    }

    public String getWidth() {
        String value = this.width;
        return value == null ? "0" : value;
    }
}
