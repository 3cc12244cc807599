/*
 * Builds an event with fixed id and group strings for a factory that failed to load. reportError
 * derives the exception's simple class name and a JSON message from it, then sends the event
 * through the analytics service.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.navidad.AppServices;

import org.json.JSONException;
import org.json.JSONObject;

public class FactoryNotLoadedEvent extends AdEvent {

    public FactoryNotLoadedEvent(String unitId, String exceptionType, String messageJson) {
        super(
                "navidad-factory-not-loaded",
                "navidad-special",
                unitId,
                null,
                null,
                null,
                exceptionType,
                messageJson,
                null,
                true
        );
    }

    /**
     * If put throws, the error is printed and the object is returned without the key.
     */
    public static String toMessageJson(String message) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    public static void reportError(AppServices appServices, Exception e, String unitId) {
        // Nothing is sent when appServices or its analytics service is null; e must be non-null.
        if (appServices != null && appServices.getAnalyticsService() != null) {
            appServices.getAnalyticsService().sendEvent(
                    new FactoryNotLoadedEvent(unitId, e.getClass().getSimpleName(), FactoryNotLoadedEvent.toMessageJson(e.getMessage()))
            );
        }
    }
}
