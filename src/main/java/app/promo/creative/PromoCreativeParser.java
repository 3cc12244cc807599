/*
 * Turns a JSON array of promo creatives into PromoCreativeData objects that subclasses create
 * through createData. parseList fills each element with parseInto and checks it with validate.
 * Elements that pass are kept; each failing element is reported to the registered
 * NewsErrorListeners, and parsing continues with the next one.
 */
package app.promo.creative;

import com.ixtenix.promo.news.NewsErrorListener;

import com.ixtenix.promo.news.NewsPreconditions;
import com.ixtenix.promo.news.creative.PromoCreativeImagePosition;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PromoCreativeParser {

    public PromoCreativeImagePosition defaultBackgroundPosition =
            PromoCreativeImagePosition.TOP;

    public PromoCreativeImagePosition defaultOverlayPosition = PromoCreativeImagePosition.TOP;

    /**
     * Guarded by its own monitor. notifyError copies it under that lock and calls the listeners
     * outside it.
     */
    public final List listeners;

    {
        listeners = new ArrayList();
    }

    public abstract PromoCreativeData createData();

    public final void notifyError(JSONObject data, Exception ex) {
        List listenersSnapshot = new ArrayList();
        synchronized (listeners) {
            listenersSnapshot.addAll(listeners);
        }

        Iterator iterator = listenersSnapshot.iterator();
        while (iterator.hasNext()) {
            ((NewsErrorListener) iterator.next()).onError(data, ex);
        }
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Example: if the second of three
     * elements throws, the result holds the first and third, with positions 1 and 3, and the
     * listeners receive the second.
     */
    public List parseList(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }

        List result = new ArrayList(jsonArray.length());

        for (int i = 0; i < jsonArray.length(); i++) {
            PromoCreativeData data = createData();
            JSONObject jsonObj = null;
            Exception exception = null;
            try {
                // An element that is not an object fails here, so jsonObj stays null and the
                // listeners receive null as the data.
                jsonObj = jsonArray.getJSONObject(i);
                parseInto(data, jsonObj, i + 1);
                validate(data);
            } catch (Exception ex) {
                exception = ex;
            }

            if (exception != null) {
                notifyError(jsonObj, exception);
            } else {
                result.add(data);
            }
        }

        return result;
    }

    /**
     * optString without a default gives an empty string for a missing key, so only the video URL
     * can end up null; optLong gives 0 for a missing ts.
     */
    public void parseInto(PromoCreativeData data, JSONObject object, int position) {
        String id = object.optString("id");
        long timestamp = object.optLong("ts");
        String backgroundImageUrl = object.optString("bIU");
        String backgroundImagePosition = object.optString("bIP");
        String overlayImageUrl = object.optString("oIU");
        String overlayImagePosition = object.optString("oIP");
        String impressionUrl = object.optString("iU");
        String clickUrl = object.optString("cU");
        String actionUrl = object.optString("aU");
        // The explicit null default keeps a missing video URL null, and PromoCreativeHandler then
        // creates no video handler.
        String videoUrl = object.optString("vU", null);

        PromoCreativeImagePosition backgroundPosition =
                parsePosition(backgroundImagePosition, defaultBackgroundPosition);

        PromoCreativeImagePosition overlayPostion =
                parsePosition(overlayImagePosition, defaultOverlayPosition);

        data.setRawJson(object);
        data.setId(id);
        data.setPosition(position);
        if (timestamp != 0) {
            data.setTimestamp(new Date(timestamp));
        }
        data.setBackgroundImageUrl(backgroundImageUrl);
        data.setBackgroundImagePosition(backgroundPosition);
        data.setOverlayImageUrl(overlayImageUrl);
        data.setOverlayImagePosition(overlayPostion);
        data.setImpressionUrl(impressionUrl);
        data.setClickUrl(clickUrl);
        data.setActionUrl(actionUrl);
        data.setVideoUrl(videoUrl);
    }

    /**
     * Matching is exact and case-sensitive; any other value, including an empty string from a
     * missing key, yields the default.
     */
    public PromoCreativeImagePosition parsePosition(String aPosition,
                                                    PromoCreativeImagePosition defaultPosition) {

        PromoCreativeImagePosition position = defaultPosition;

        if (aPosition != null) {
            switch (aPosition) {
                case "bottom":
                    position = PromoCreativeImagePosition.BOTTOM;
                    break;

                case "center":
                    position = PromoCreativeImagePosition.CENTER;
                    break;

                case "top":
                    position = PromoCreativeImagePosition.TOP;
                    break;

                default:
                    break;
            }

        }
        return position;
    }

    /**
     * A video URL relaxes only the background image requirement; timestamp, id and click URL are
     * checked for every creative.
     */
    public void validate(PromoCreativeData data) {
        NewsPreconditions.requireNonNull(data.getTimestamp(), "timestamp must be defined");
        if (data.getVideoUrl() == null) {
            NewsPreconditions.checkNotEmpty(data.getBackgroundImageUrl(),
                    "backgroundImageUrl must not be empty");
        }
        NewsPreconditions.checkNotEmpty(data.getId(), "id must not be empty");
        NewsPreconditions.checkNotEmpty(data.getClickUrl(), "clickUrl must not be empty");
    }
}
