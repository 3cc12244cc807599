/*
 * An immutable reward record. Each call to toJson builds a fresh JSONObject with the seven fields
 * under their own names, so callers may change the result freely.
 */
package com.ixtenix.felis.ixbenia.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instant reward the wall grants, sent to the engine as JSON.
 */
public class GWReward {
    private final int amount;
    private final int quantity;
    private final String id;
    private final String name;
    private final String type;
    private final String payload;
    private final String currency;

    public GWReward(int amount, int quantity, String id, String name, String type, String payload, String currency) {
        this.amount = amount;
        this.quantity = quantity;
        this.id = id;
        this.name = name;
        this.type = type;
        this.payload = payload;
        this.currency = currency;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("amount", amount);
            json.put("quantity", quantity);
            // JSONObject.put with a null value removes the key, so a null id, name, type, payload
            // or currency is left out of the JSON rather than written as null.
            json.put("id", id);
            json.put("name", name);
            json.put("type", type);
            json.put("payload", payload);
            json.put("currency", currency);
        } catch (JSONException e) {
            return new JSONObject();
        }
        return json;
    }
}
