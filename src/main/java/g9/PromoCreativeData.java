/*
 * Mutable record of one promo creative: its id, image and video URLs with their placement,
 * tracking URLs, timestamp, and the JSON it was parsed from. PromoCreativeParser fills it through
 * the setters, and PromoCreativeHandler reads the URLs to fetch media. toJson writes the fields
 * back to a JSONObject under its own short keys.
 */
package g9;

import com.ixtenix.felis.core.util.PackageInstallChecker;
import com.ixtenix.promo.news.creative.PromoCreativeImagePosition;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.injection.FelisComponents;

public class PromoCreativeData {

  public String id;
  /**
   * 1-based index of the creative within the array it was parsed from, as set by
   * PromoCreativeParser.populate.
   */
  public int position;
  /**
   * Stays null when the source "ts" is 0 or missing; toString and toJson dereference it without a
   * check.
   */
  public Date timestamp;
  public String backgroundImageUrl;
  public PromoCreativeImagePosition backgroundImagePosition;
  public String overlayImageUrl;
  public PromoCreativeImagePosition overlayImagePosition;
  public String impressionUrl;
  public String clickUrl;
  public String actionUrl;
  /**
   * The source object as given to populate; toJson does not include it.
   */
  public JSONObject rawJson;
  public String videoUrl;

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

  /**
   * Checks whether a package whose name equals getId() is installed, using the app-wide context
   * from FelisComponents; no image state is consulted.
   */
  public boolean isBackgroundImageReady() {
    return PackageInstallChecker.isPackageInstalled(FelisComponents.Companion.getInstance().getContext(),
        getId());
  }

  public void setActionUrl(String actionUrl) {
    this.actionUrl = actionUrl;
  }

  public void setBackgroundImagePosition(PromoCreativeImagePosition backgroundImagePosition) {
    this.backgroundImagePosition = backgroundImagePosition;
  }

  public void setBackgroundImageUrl(String backgroundImageUrl) {
    this.backgroundImageUrl = backgroundImageUrl;
  }

  public void setClickUrl(String clickUrl) {
    this.clickUrl = clickUrl;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setImpressionUrl(String impressionUrl) {
    this.impressionUrl = impressionUrl;
  }

  public void setOverlayImagePosition(PromoCreativeImagePosition overlayImagePosition) {
    this.overlayImagePosition = overlayImagePosition;
  }

  public void setOverlayImageUrl(String overlayImageUrl) {
    this.overlayImageUrl = overlayImageUrl;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  @Override
  public String toString() {
    // Calls timestamp.toString() directly, so timestamp must be set first; other null fields
    // simply print as "null".
    return String.format("[PromoCreativeData: "
            + "id=%s, position=%d, timestamp=%s, "
            + "backgroundImageUrl=%s, backgroundImagePosition=%s, "
            + "overlayImageUrl=%s, overlayImagePosition=%s, "
            + "impressionUrl=%s, clickUrl=%s, actionUrl=%s, videoUrl=%s]",
        id, position, timestamp.toString(),
        backgroundImageUrl, backgroundImagePosition,
        overlayImageUrl, overlayImagePosition,
        impressionUrl, clickUrl, actionUrl, videoUrl);
  }

  public void setRawJson(JSONObject rawJson) {
    this.rawJson = rawJson;
  }

  public void setTimestamp(Date timestamp) {
    this.timestamp = timestamp;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  /**
   * timestamp, backgroundImagePosition and overlayImagePosition must be non-null here. The keys
   * differ from those populate reads ("bckImgUrl" versus "bIU"), so populate would not read this
   * output back. A JSONException is rethrown unchecked.
   */
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("id", this.id);
      json.put("ts", this.timestamp.getTime());
      json.put("bckImgUrl", this.backgroundImageUrl);
      json.put("bckImgPos", this.backgroundImagePosition.toString());
      json.put("ovrImgUrl", this.overlayImageUrl);
      json.put("ovrImgPos", this.overlayImagePosition.toString());
      json.put("impUrl", this.impressionUrl);
      json.put("clkUrl", this.clickUrl);
      json.put("actUrl", this.actionUrl);
      json.put("pos", this.position);
      json.put("vUrl", this.videoUrl);
      return json;
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }
}
