/*
 * Turns a JSON array of promo creatives into PromoCreativeData objects built by a subclass's
 * createData, reading short keys, mapping position names and checking required fields. parseAll
 * handles each element on its own: an element that fails to load, populate or validate is dropped
 * and reported to every registered listener, while the rest are returned in array order.
 */
package g9;

import com.ixtenix.promo.news.NewsPreconditions;
import com.ixtenix.promo.news.NewsResultListener;
import com.ixtenix.promo.news.creative.PromoCreativeImagePosition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PromoCreativeParser {

  /**
   * Guarded by its own monitor; notifyFailure iterates over a copy, so listener callbacks run
   * outside the lock.
   */
  public final List<NewsResultListener> listeners = new ArrayList<NewsResultListener>();
  /**
   * default for background image position
   */
  public PromoCreativeImagePosition defaultBackgroundPosition = PromoCreativeImagePosition.TOP;
  /**
   * default for overlay image position
   */
  public PromoCreativeImagePosition defaultOverlayPosition = PromoCreativeImagePosition.TOP;

  /**
   * Called once per array element, so each call must return a fresh instance.
   */
  public abstract PromoCreativeData createData();;

  public final void notifyFailure(JSONObject data, Exception e) {
    ArrayList<NewsResultListener> tmpListeners = new ArrayList<NewsResultListener>();
    synchronized (listeners) {
      tmpListeners.addAll(listeners);
    }
    for (NewsResultListener listener : tmpListeners) {
      listener.onFailure(data, e);
    }
  }

  /**
   * Returns null for a null or empty array, but an empty list when every element fails. Position
   * is the element's 1-based index, not its place in the result: if element 2 fails, element 3
   * keeps position 3.
   */
  public List<PromoCreativeData> parseAll(JSONArray data) {
    if (data == null || data.length() == 0) {
      return null;
    }

    List<PromoCreativeData> list = new ArrayList<PromoCreativeData>(data.length());

    for (int i = 0; i < data.length(); i++) {
      PromoCreativeData parsedData = createData();
      JSONObject jsonData = null;

      try {
        jsonData = data.getJSONObject(i);
        populate(parsedData, jsonData, i + 1);
        validate(parsedData);
        list.add(parsedData);
      } catch (Exception e) {
        // jsonData is still null if getJSONObject itself failed, so listeners can receive a null
        // object with the exception.
        notifyFailure(jsonData, e);
      }
    }
    return list;
  }

  public void populate(PromoCreativeData parsedData, JSONObject jsonData, final int position) {
    // For absent keys, optString yields "" and optLong yields 0; only the video URL defaults to
    // null, so validate can tell that it is missing.
    String id = jsonData.optString("id");
    long timestamp = jsonData.optLong("ts");
    String backgroundImageUrl = jsonData.optString("bIU");
    String backgroundImagePosition = jsonData.optString("bIP");
    String overlayImageUrl = jsonData.optString("oIU");
    String overlayImagePosition = jsonData.optString("oIP");
    String impressionUrl = jsonData.optString("iU");
    String clickUrl = jsonData.optString("cU");
    String actionUrl = jsonData.optString("aU");
    String videoUrl = jsonData.optString("vU", null);

    PromoCreativeImagePosition backgroundPosition =
        parsePosition(backgroundImagePosition, defaultBackgroundPosition);
    PromoCreativeImagePosition overlayPosition =
        parsePosition(overlayImagePosition, defaultOverlayPosition);


    parsedData.setRawJson(jsonData);
    parsedData.setId(id);
    parsedData.setPosition(position);
    // A 0 timestamp leaves the date unset, which validate then rejects.
    if (timestamp != 0) {
      parsedData.setTimestamp(new Date(timestamp));
    }
    parsedData.setBackgroundImageUrl(backgroundImageUrl);
    parsedData.setBackgroundImagePosition(backgroundPosition);
    parsedData.setOverlayImageUrl(overlayImageUrl);
    parsedData.setOverlayImagePosition(overlayPosition);
    parsedData.setImpressionUrl(impressionUrl);
    parsedData.setClickUrl(clickUrl);
    parsedData.setActionUrl(actionUrl);
    parsedData.setVideoUrl(videoUrl);
  }

  public PromoCreativeImagePosition parsePosition(String position,
      PromoCreativeImagePosition defaultPosition) {
    // Matching is case-sensitive: "", unknown values and, for example, "Center" all fall back to
    // the given default.
    if (position == null) {
      return defaultPosition;
    }
    switch (position) {
      case "center":
        return PromoCreativeImagePosition.CENTER;
      case "bottom":
        return PromoCreativeImagePosition.BOTTOM;
      case "top":
        return PromoCreativeImagePosition.TOP;
      default:
        return defaultPosition;
    }
  }

  public void validate(PromoCreativeData data) {
    NewsPreconditions.checkNotNull(data.getTimestamp(), "timestamp must be defined");
    // Any non-null video URL, even an empty one, lifts the requirement for a background URL;
    // parseAll catches whatever these checks throw.
    if (data.getVideoUrl() != null) {
      // do nothing
    } else {
      NewsPreconditions
          .checkNotEmpty(data.getBackgroundImageUrl(), "backgroundImageUrl must not be empty");
    }
    NewsPreconditions.checkNotEmpty(data.getId(), "id must not be empty");
    NewsPreconditions.checkNotEmpty(data.getClickUrl(), "clickUrl must not be empty");
  }
}
