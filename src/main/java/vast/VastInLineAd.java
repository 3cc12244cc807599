/*
 * Holds an InLine ad's creatives, its impression and error URLs, and its Extensions and
 * AdVerifications elements as raw DOM nodes. mergeFrom pulls impressions, errors and creative data
 * from a wrapper ad into these lists.
 */
package vast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class VastInLineAd extends VastNode {

    public List<VastCreative> creatives;
    public List<String> impressions;
    public List<String> errors;
    public List<Node> extensions;

    public VastInLineAd(Node child) {
        super(child);
    }

    @Override
    public void reset() {
        super.reset();
        creatives = new ArrayList();
        impressions = new ArrayList();
        errors = new ArrayList();
        extensions = new ArrayList();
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
            case "Extensions":
            case "AdVerifications":
                // Both element kinds go into the same list unparsed, so a reader must check each
                // node's name to tell them apart.
                extensions.add(child);
                break;
            case "Error":
                String error = getNodeText(child);
                if (error != null) {
                    this.errors.add(error);
                }
                break;
            case "Impression":
                String impression = getNodeText(child);
                if (impression != null) {
                    impressions.add(impression);
                }
                break;
        }
    }

    /**
     * InLine attributes are not read.
     */
    @Override
    public void onAttribute(String key, String value) {

    }

    public void mergeFrom(VastWrapperAd vastWrapperAd) {
        // merge impressions
        impressions.addAll(vastWrapperAd.getImpressions());
        // Wrapper errors go after this ad's own, as impressions do; a URL present in both ads
        // appears twice.
        errors.addAll(vastWrapperAd.getErrors());

        // merge creatives
        for (VastCreative creative : (List<VastCreative>)vastWrapperAd.getCreatives()) {
            // Each wrapper creative is merged into every inline creative: with one wrapper
            // creative and two inline ones, both inline creatives receive its trackings.
            for (VastCreative vastCreative : (List<VastCreative>)creatives) {
                vastCreative.mergeFrom(creative);
            }
        }
    }

    public List<VastCreative> getCreatives() {
        return creatives;
    }

    public List<String> getErrors() {
        return errors;
    }

    public List<Node> getExtensions() {
        return extensions;
    }

    public List<String> getImpressions() {
        return impressions;
    }

}
