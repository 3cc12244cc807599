package vast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An element of a VAST document. Construction resets the fields, then hands each attribute to
 * onAttribute and each child node to onChildElement, in document order.
 */
public abstract class VastNode {

    public VastNode(Node node) {
        reset();
        if (node == null) {
            return;
        }
        NamedNodeMap attributes = node.getAttributes();
        if (attributes != null) {
            for (int i = 0; i < attributes.getLength(); i++) {
                Node attribute = attributes.item(i);
                onAttribute(attribute.getNodeName(), attribute.getNodeValue());
            }
        }
        parseChildren(node);
    }

    public void reset() {
    }

    public void onAttribute(String key, String value) {
    }

    public void onChildElement(String elementName, Node child) {
    }

    public void parseChildren(Node node) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            onChildElement(child.getNodeName(), child);
        }
    }

    /**
     * The element's text (CDATA included), trimmed; null when it has none.
     */
    public String getNodeText(Node node) {
        String text = node.getTextContent();
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        return text.trim();
    }

    /**
     * Appends each event's tracking URLs of source to the same event's list in target.
     */
    @SuppressWarnings("unchecked")
    public void mergeTrackings(Map source, Map target) {
        for (Object entry : source.entrySet()) {
            Map.Entry<Object, List> tracking = (Map.Entry<Object, List>) entry;
            List urls = (List) target.get(tracking.getKey());
            if (urls == null) {
                urls = new ArrayList();
                target.put(tracking.getKey(), urls);
            }
            urls.addAll(tracking.getValue());
        }
    }
}
