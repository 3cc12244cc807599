/*
 * Models the Linear part of a VAST creative: duration text, click-through URL, click-tracking
 * URLs, media files, one icon, and event tracking URLs grouped by TrackingEvent. The VideoClicks,
 * MediaFiles and TrackingEvents containers are handed to parseChildren rather than stored.
 * mergeWith adds a wrapper linear's event tracking, click tracking and icon tracking, leaving
 * media files, duration and click-through as parsed.
 */
package app.vast.model;

import vast.VastNode;

import androidx.annotation.Nullable;

import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.parser.model.TrackingEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class VastLinear extends VastNode {
    @Nullable
    public String clickThroughUrl;
    public List<String> clickTrackingUrls;
    /**
     * Kept as the raw Duration text, not converted to a time value.
     */
    public String duration;
    public VastIcon icon;
    public List<VastMediaFile> mediaFiles;
    public Map<TrackingEvent, List<String>> trackingUrls;

    public VastLinear(Node node) {
        super(node);
    }

    @Override
    public void reset() {
        super.reset();
        this.clickTrackingUrls = new ArrayList();
        this.mediaFiles = new ArrayList();
        this.trackingUrls = new HashMap();
    }

    @Override
    public void onChildElement(String tagName, Node node) {
        switch (tagName) {
            case "VideoClicks":
            case "MediaFiles":
            case "TrackingEvents":
                parseChildren(node);
                break;
            case "Duration":
                this.duration = getNodeText(node);
                break;
            case "ClickThrough":
                this.clickThroughUrl = getNodeText(node);
                break;
            case "MediaFile":
                this.mediaFiles.add(new VastMediaFile(node));
                break;
            case "Icon":
                // Only one icon is kept; a later Icon element replaces an earlier one.
                this.icon = new VastIcon(node);
                break;
            case "Tracking": {
                VastTracking vastTracking = new VastTracking(node);
                // Grouped as in VastCompanion: the first Tracking for an event stores its own
                // list, and later ones with that event append to it.
                List<String> list = this.trackingUrls.get(vastTracking.getEvent());
                if (list != null) {
                    list.addAll(vastTracking.getUrls());
                } else {
                    this.trackingUrls.put(vastTracking.getEvent(), vastTracking.getUrls());
                }
                break;
            }
            case "ClickTracking": {
                String text = getNodeText(node);
                if (text != null) {
                    this.clickTrackingUrls.add(text);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onAttribute(String attrName, String attrValue) {
    }

    public void mergeWith(VastLinear linear) {
        // Event tracking is combined through the inherited mergeTrackings, and click tracking is
        // appended after this linear's own URLs.
        mergeTrackings(linear.getTrackingUrls(), this.trackingUrls);
        this.clickTrackingUrls.addAll(linear.getClickTrackingUrls());
        VastIcon linearIcon = linear.getIcon();
        VastIcon vastIcon = this.icon;
        // Icon tracking is merged only when both linears have an icon; a wrapper icon alone is not
        // copied over.
        if (vastIcon != null && linearIcon != null) {
            vastIcon.mergeWith(linearIcon);
        }
    }

    @Nullable
    public String getClickThroughUrl() {
        return this.clickThroughUrl;
    }

    public List<String> getClickTrackingUrls() {
        return this.clickTrackingUrls;
    }

    public VastIcon getIcon() {
        return this.icon;
    }

    public List<VastMediaFile> getMediaFiles() {
        return this.mediaFiles;
    }

    public Map<TrackingEvent, List<String>> getTrackingUrls() {
        return this.trackingUrls;
    }
}
