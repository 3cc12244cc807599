/*
 * Models one VAST Tracking element: the TrackingEvent named by its event attribute and the
 * non-blank URLs from its content, which VastLinear and VastCompanion group by event.
 */
package app.vast.model;

import vast.VastNode;

import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.parser.model.TrackingEvent;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class VastTracking extends VastNode {
    public List<String> urls;
    public TrackingEvent event;

    public VastTracking(Node node) {
        super(node);
    }

    @Override
    public void reset() {
        super.reset();
        this.urls = new ArrayList();
    }

    @Override
    public void onChildElement(String tagName, Node node) {
        String trackingUrl = node.getTextContent();
        // Blank text is skipped, but a kept URL is stored untrimmed, surrounding whitespace
        // included.
        if (trackingUrl != null && !trackingUrl.trim().isEmpty()) {
            this.urls.add(trackingUrl);
        }
    }

    @Override
    public void onAttribute(String attrName, String attrValue) {
        if ("event".equals(attrName)) {
            this.event = TrackingEvent.getTrackingEventForValue(attrValue);
        }
    }

    /**
     * Null when no event attribute was read.
     */
    public TrackingEvent getEvent() {
        return this.event;
    }

    public List<String> getUrls() {
        return this.urls;
    }
}
