package vast;

import org.w3c.dom.Node;

public class VastAd extends VastNode {

    public VastInLineAd inLine;
    public VastWrapperAd wrapper;
    public String adIdentifier;

    public VastAd(Node node) {
        super(node);
    }

    /**
     * An Ad may hold InLine, Wrapper or both. A later element of the same kind replaces the
     * earlier one.
     */
    @Override
    public void onChildElement(String elementName, Node child) {
        switch (elementName) {
            case "InLine":
                inLine = new VastInLineAd(child);
                break;
            case "Wrapper":
                wrapper = new VastWrapperAd(child);
                break;
        }
    }

    @Override
    public void onAttribute(String key, String value) {
        switch (key) {
            case "id":
                adIdentifier = value;
                break;
        }
    }

    /**
     * Only the InLine part takes data, and the data comes from the other ad's Wrapper. An ad
     * without InLine, or another ad without Wrapper, ignores the merge.
     */
    public void mergeFrom(VastAd ad) {
        if (inLine != null && ad.getWrapper() != null) {
            inLine.mergeFrom(ad.getWrapper());
        }
    }

    public VastInLineAd getInLine() {
        return inLine;
    }

    public VastWrapperAd getWrapper() { return wrapper;}
}
