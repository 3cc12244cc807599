/*
 * Holds a Wrapper ad's data: the URI of the next ad tag, its creatives, and impression and error
 * URLs. VastInLineAd.mergeFrom reads these lists to add the wrapper's tracking to the inline ad.
 */
package vast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class VastWrapperAd extends VastNode {

    public String adTagUri;
    /**
     * Raw lists: creatives holds VastCreative objects and the other two hold strings, which
     * callers cast back.
     */
    public List creatives;
    public List impressions;
    public List errors;

    public VastWrapperAd(Node child) {
        super(child);
    }

    @Override
    public void reset() {
        super.reset();
        impressions = new ArrayList();
        errors = new ArrayList();
        creatives = new ArrayList();
    }

    @Override
    public void onChildElement(String elementName, Node child) {
        switch (elementName) {
            case "Creatives":
                parseChildren(child);
                break;
            case "Creative":
                creatives.add(new VastCreative(child));
                break;
            case "Error":
                String error = getNodeText(child);
                // Errors and impressions whose text is null are not stored.
                if (error != null) {
                    errors.add(error);
                }
                break;
            case "Impression":
                String impression = getNodeText(child);
                if (impression != null) {
                    impressions.add(impression);
                }
                break;
            case "VASTAdTagURI":
                // A later VASTAdTagURI replaces an earlier one.
                this.adTagUri = getNodeText(child);
                break;
        }
    }

    /**
     * Wrapper attributes are not read.
     */
    @Override
    public void onAttribute(String key, String value) {

    }

    public List getCreatives() {
        return creatives;
    }

    public List getErrors() {
        return errors;
    }

    public List getImpressions() {
        return impressions;
    }

    public String getAdTagUri() {
        return adTagUri;
    }
}
