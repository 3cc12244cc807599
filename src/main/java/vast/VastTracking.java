/*
 * Turns one Tracking element into an event, read from its event attribute through TrackingEvent,
 * and a list of URL texts.
 */
package vast;

import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.parser.model.TrackingEvent;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class VastTracking extends VastNode {

    public List texts;
    public TrackingEvent event;

    public VastTracking(Node node) {
        super(node);
    }

    @Override
    public void reset() {
        super.reset();
        texts = new ArrayList();
    }

    @Override
    public void onChildElement(String elementName, Node child) {
        // Every child's text is taken whatever its name; blank or whitespace-only text is skipped,
        // but kept text is stored untrimmed.
        String value = child.getTextContent();
        if (value != null && !value.trim().isEmpty()) {
            texts.add(value);
        }
    }

    @Override
    public void onAttribute(String key, String value) {
        if ("event".equals(key)) {
            this.event = TrackingEvent.getTrackingEventForValue(value);
        }
    }

    public TrackingEvent getEvent() {
        return event;
    }

    public List getTexts() {
        return texts;
    }
}
