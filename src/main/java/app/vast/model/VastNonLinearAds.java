package app.vast.model;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Only click tracking is merged from wrappers. Click-through and resources stay as parsed.
 */
public class VastNonLinearAds extends VastElement {
    public String clickThroughUrl;
    public List<String> clickTrackingUrls;
    public String htmlResource;
    public String staticResource;

    public VastNonLinearAds(Node node) {
        super(node);
    }

    @Override
    public void reset() {
        super.reset();
        this.clickTrackingUrls = new ArrayList();
    }

    @Override
    public void parseInLine(String tagName, Node node) {
        switch (tagName) {
            case "NonLinearClickThrough":
                this.clickThroughUrl = readText(node);
                break;
            case "StaticResource":
                this.staticResource = readText(node);
                break;
            // A null text is skipped, so the list holds no nulls.
            case "NonLinearClickTracking": {
                String text = readText(node);
                if (text != null) {
                    this.clickTrackingUrls.add(text);
                }
                break;
            }
            case "HTMLResource":
                this.htmlResource = readText(node);
                break;
            default:
                break;
        }
    }

    @Override
    public void parseAttribute(String attrName, String attrValue) {
    }

    public void mergeWith(VastNonLinearAds ad) {
        this.clickTrackingUrls.addAll(ad.getClickTrackingUrls());
    }

    public List<String> getClickTrackingUrls() {
        return this.clickTrackingUrls;
    }
}
