/*
 * Models a VAST InLine ad: its creatives, impression URLs, error URLs, and the raw AdVerifications
 * and Extensions nodes. mergeWith takes a wrapper's impressions and error URLs and gives each own
 * creative the tracking of every wrapper creative.
 */
package app.vast.model;

import vast.VastNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;

public class VastInLine extends VastNode {
    public List<VastCreative> creatives;
    public List<String> errorUrls;
    public List<Node> extensionNodes;
    public List<String> impressions;

    public VastInLine(Node node) {
        super(node);
    }

    @Override
    public void reset() {
        super.reset();
        this.creatives = new ArrayList();
        this.impressions = new ArrayList();
        this.errorUrls = new ArrayList();
        this.extensionNodes = new ArrayList();
    }

    @Override
    public void onChildElement(String tagName, Node node) {
        switch (tagName) {
            case "AdVerifications":
            case "Extensions":
                // These elements are kept as raw DOM nodes, not parsed, so callers must read them
                // from extensionNodes themselves.
                this.extensionNodes.add(node);
                break;
            // Creatives is handed to parseChildren rather than stored; Creative entries are
            // collected in their own case.
            case "Creatives":
                parseChildren(node);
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
     * All InLine attributes are ignored.
     */
    @Override
    public void onAttribute(String attrName, String attrValue) {
    }

    public void mergeWith(VastWrapper wrapper) {
        // Wrapper impressions and error URLs are appended after the inline's own entries, so those
        // keep their positions.
        this.impressions.addAll(wrapper.getImpressions());
        this.errorUrls.addAll(wrapper.getErrorUrls());
        Iterator<VastCreative> it = wrapper.getCreatives().iterator();
        // Each wrapper creative is merged into every inline creative. For example, one inline
        // creative and two wrapper creatives mean two merges into that one creative.
        while (it.hasNext()) {
            VastCreative wrapperCreative = it.next();
            Iterator<VastCreative> ownCreatives = this.creatives.iterator();
            while (ownCreatives.hasNext()) {
                VastCreative vastCreative = ownCreatives.next();
                vastCreative.mergeWith(wrapperCreative);
            }
        }
    }

    public List<VastCreative> getCreatives() {
        return this.creatives;
    }

    public List<String> getErrorUrls() {
        return this.errorUrls;
    }

    public List<Node> getExtensionNodes() {
        return this.extensionNodes;
    }

    public List<String> getImpressions() {
        return this.impressions;
    }
}
