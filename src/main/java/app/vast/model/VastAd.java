/*
 * Holds one VAST Ad element: its id attribute and an InLine or Wrapper child, each parsed into its
 * own model. mergeWith copies tracking from another ad's wrapper into this ad's inline content.
 */
package app.vast.model;

import vast.VastNode;

import org.w3c.dom.Node;

public class VastAd extends VastNode {
    public VastInLine inLine;
    public VastWrapper wrapper;

    public String adId;

    public VastAd(Node node) {
        super(node);
    }

    @Override
    public void onChildElement(String tagName, Node node) {
        if (tagName.equals("InLine")) {
            this.inLine = new VastInLine(node);
        } else if (tagName.equals("Wrapper")) {
            this.wrapper = new VastWrapper(node);
        }
    }

    @Override
    public void onAttribute(String attrName, String attrValue) {
        // Only an attribute named exactly "id" sets c to 0 and fills adId. The hash switch just
        // filters names before the equals check, and every other name returns unchanged.
        char c = 65535;
        switch (attrName.hashCode()) {
            case 3355:
                if (attrName.equals("id")) {
                    c = 0;
                }
                break;
        }
        if (c != 0) {
            return;
        }
        this.adId = attrValue;
    }

    public void mergeWith(VastAd ad) {
        if (this.inLine != null) {
            this.inLine.mergeWith(ad.getWrapper());
        }
    }

    public VastInLine getInLine() {
        return this.inLine;
    }

    public VastWrapper getWrapper() {
        return this.wrapper;
    }
}
