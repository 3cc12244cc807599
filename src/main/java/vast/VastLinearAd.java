/*
 * Parses a linear creative: duration text, media files, click-through and click tracking URLs, one
 * icon, and tracking URLs keyed by TrackingEvent. mergeFrom folds a wrapper's linear part into
 * this one, so its trackings and clicks are kept alongside the inline ones.
 */
package vast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.parser.model.TrackingEvent;

public class VastLinearAd extends VastNode {

    public String duration;
    public List<VastMediaFile> mediaFiles;
    public String clickThrough;
    public List<String> clickTrackings;
    public VastIcon icon;
    public Map<TrackingEvent, List<String>> trackings;

    public VastLinearAd(Node node) {
        super(node);
    }

    @Override
    public void reset() {
        super.reset();
        clickTrackings = new ArrayList();
        mediaFiles = new ArrayList();
        trackings = new HashMap();
    }

    @Override
    public void onChildElement(String elementName, Node node) {
        switch (elementName) {
            case "VideoClicks":
            case "MediaFiles":
            case "TrackingEvents":
                // These three elements carry nothing read here directly; they are handed to
                // parseChildren.
                parseChildren(node);
                break;
            case "Duration":
                // Duration is kept as raw text and not converted to a time.
                this.duration = getNodeText(node);
                break;
            case "ClickThrough":
                this.clickThrough = getNodeText(node);
                break;
            case "ClickTracking":
                String click = getNodeText(node);
                if (click != null) {
                    clickTrackings.add(click);
                }
                break;
            case "MediaFile":
                mediaFiles.add(new VastMediaFile(node));
                break;
            case "Tracking":
                VastTracking tracking = new VastTracking(node);
                // Trackings for the same event share one list: the first Tracking element's text
                // list is stored and later ones append to it, so two entries for one event with
                // one URL each give a list of two URLs.
                List eventTrackings = (List) trackings.get(tracking.getEvent());
                if (eventTrackings != null) {
                    eventTrackings.addAll(tracking.getTexts());
                } else {
                    trackings.put(tracking.getEvent(), tracking.getTexts());
                }
                break;
            case "Icon":
                // Only one icon is kept; a later Icon element replaces an earlier one.
                icon = new VastIcon(node);
                break;
        }
    }

    @Override
    public void onAttribute(String key, String value) {

    }

    public void mergeFrom(VastLinearAd vastWrapperLinearAd) {
        mergeTrackings(vastWrapperLinearAd.getTrackings(), trackings);
        clickTrackings.addAll(vastWrapperLinearAd.getClickTrackings());

        VastIcon vastWrapperIcon = vastWrapperLinearAd.getIcon();
        // Icons merge only when both sides have one; a wrapper icon is never copied in when this
        // ad has none.
        if (vastWrapperIcon != null && icon != null) {
            icon.mergeFrom(vastWrapperIcon);
        }
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public List<String> getClickTrackings() {
        return clickTrackings;
    }

    public VastIcon getIcon() {
        return icon;
    }

    public List<VastMediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public Map<TrackingEvent, List<String>> getTrackings() {
        return trackings;
    }
}
