/*
 * Models a VAST Wrapper ad: the VASTAdTagURI pointing to the next VAST document, plus the
 * impressions, error URLs and creatives that VastInLine.mergeWith later copies into the inline ad.
 */
package app.vast.model;

import vast.VastNode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class VastWrapper extends VastNode {
    public String vastAdTagUri;
    public List<VastCreative> creatives;
    public List<String> impressions;
    public List<String> errorUrls;

    public VastWrapper(Node node) {
        super(node);
    }

    @Override
    public void reset() {
        super.reset();
        this.impressions = new ArrayList();
        this.errorUrls = new ArrayList();
        // These lists exist only after reset; onChildElement appends to them without null checks.
        this.creatives = new ArrayList();
    }

    @Override
    public void onChildElement(String tagName, Node node) {
        switch (tagName) {
            case "Creatives":
                parseChildren(node);
                break;
            case "VASTAdTagURI":
                // The URI is stored as raw text, and a later VASTAdTagURI element replaces an
                // earlier one.
                this.vastAdTagUri = getNodeText(node);
                break;
            case "Error": {
                String text = getNodeText(node);
                if (text != null) {
                    this.errorUrls.add(text);
                }
                break;
            }
            case "Creative":
                this.creatives.add(new VastCreative(node));
                break;
            case "Impression": {
                // Null text is skipped, so each impression entry is a string.
                String text = getNodeText(node);
                if (text != null) {
                    this.impressions.add(text);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Wrapper attributes are ignored.
     */
    @Override
    public void onAttribute(String attrName, String attrValue) {
    }

    public List<VastCreative> getCreatives() {
        return this.creatives;
    }

    public List<String> getErrorUrls() {
        return this.errorUrls;
    }

    public List<String> getImpressions() {
        return this.impressions;
    }

    public String getVastAdTagUri() {
        return this.vastAdTagUri;
    }
}
