/*
 * Holds one promo creative's fields: its id, one-based list position, timestamp, background and
 * overlay image URLs with their positions, impression, click and action URLs, an optional video
 * URL and the source JSON. PromoCreativeParser fills it through the setters, and subclasses decide
 * validity through isValid. toString and toJson read the fields back; both need the timestamp set,
 * and toJson also needs both image positions set.
 */
package app.promo.creative;

import com.ixtenix.promo.news.creative.PromoCreativeImagePosition;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PromoCreativeData {

    public String id;

    /**
     * One-based index of the creative within its parsed JSON array, as passed in by
     * PromoCreativeParser.parseList.
     */
    public int position;

    /**
     * Stays unset when the parsed ts is 0 or missing; the parser's validate rejects that case, and
     * toString and toJson dereference it.
     */
    public Date timestamp;

    public String backgroundImageUrl;

    /**
     * Takes the parser's default position when the JSON value is absent or not one of the
     * recognised words.
     */
    public PromoCreativeImagePosition backgroundImagePosition;

    public String overlayImageUrl;

    public PromoCreativeImagePosition overlayImagePosition;

    public String impressionUrl;

    public String clickUrl;

    public String actionUrl;

    public String videoUrl;

    /**
     * The JSON object these fields were parsed from; it has no getter in this class.
     */
    public JSONObject rawJson;

    public abstract boolean isValid();

    public String getActionUrl() {
        return actionUrl;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getId() {
        return id;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public PromoCreativeImagePosition getOverlayImagePosition() {
        return overlayImagePosition;
    }

    public String getOverlayImageUrl() {
        return overlayImageUrl;
    }

    public int getPosition() {
        return position;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setActionUrl(String aActionUrl) {
        actionUrl = aActionUrl;
    }

    public void setBackgroundImagePosition(PromoCreativeImagePosition aBackgroundImagePosition) {
        backgroundImagePosition = aBackgroundImagePosition;
    }

    public void setBackgroundImageUrl(String aBackgroundImageUrl) {
        backgroundImageUrl = aBackgroundImageUrl;
    }

    public void setClickUrl(String aClickUrl) {
        clickUrl = aClickUrl;
    }

    public void setId(String aId) {
        id = aId;
    }

    public void setImpressionUrl(String aImpressionUrl) {
        impressionUrl = aImpressionUrl;
    }

    public void setOverlayImagePosition(PromoCreativeImagePosition aOverlayImagePosition) {
        overlayImagePosition = aOverlayImagePosition;
    }

    public void setOverlayImageUrl(String aOverlayImageUrl) {
        overlayImageUrl = aOverlayImageUrl;
    }

    public void setPosition(int aPosition) {
        position = aPosition;
    }

    @Override
    public String toString() {
        // Prints the timestamp as epoch milliseconds, so timestamp must be non-null or this throws
        // NullPointerException.
        return String.format("[PromoCreativeData: id=%s, position=%d, timestamp=%s, " +
                        "backgroundImageUrl=%s, backgroundImagePosition=%s, " +
                        "overlayImageUrl=%s, overlayImagePosition=%s, impressionUrl=%s, " +
                        "clickUrl=%s, actionUrl=%s, videoUrl=%s]", id, position, timestamp.getTime(),
                backgroundImageUrl, backgroundImagePosition, overlayImageUrl, overlayImagePosition,
                impressionUrl, clickUrl, actionUrl, videoUrl);
    }

    public void setRawJson(JSONObject rawJson) {
        this.rawJson = rawJson;
    }

    public void setTimestamp(Date aTimestamp) {
        timestamp = aTimestamp;
    }

    public void setVideoUrl(String aVideoUrl) {
        this.videoUrl = aVideoUrl;
    }

    /**
     * Writes short keys that differ from the ones PromoCreativeParser reads, for example bckImgUrl
     * instead of bIU. A null timestamp or a null image position throws NullPointerException,
     * because each one is dereferenced here.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("ts", timestamp.getTime());
            json.put("bckImgUrl", backgroundImageUrl);
            json.put("bckImgPos", backgroundImagePosition.toString());
            json.put("ovrImgUrl", overlayImageUrl);
            json.put("ovrImgPos", overlayImagePosition.toString());
            json.put("impUrl", impressionUrl);
            json.put("clkUrl", clickUrl);
            json.put("actUrl", actionUrl);
            json.put("pos", position);
            json.put("vUrl", videoUrl);
        } catch (JSONException e) {
            // JSONException is a checked exception; it is rethrown unchecked so that callers need
            // no try block.
            throw new RuntimeException(e);
        }
        return json;
    }
}
