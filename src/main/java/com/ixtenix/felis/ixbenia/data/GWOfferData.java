/*
 * A cross-promotion tile is the base tile with type CP, so prepareItemConf reports "cp", plus six
 * offer strings fixed at construction. This offer id is kept apart from the base appId, and
 * prepareItemConf sends appId as "id", not this one.
 */
package com.ixtenix.felis.ixbenia.data;

/**
 * A cross-promotion offer tile, opened through its action or click URL.
 */
public class GWOfferData extends GWBaseData {
    private final String id;
    private final String actionUrl;
    private final String clickUrl;
    private final String signature;
    private final String payload;
    private final String impUrl;

    public GWOfferData(String id, String appId, String name, String iconUrl, BadgeType badgeType,
                       String actionUrl, String clickUrl, String signature, String payload, String impUrl) {
        // No argument is checked; null strings are stored and returned as given.
        super(ItemType.CP, appId, name, iconUrl, badgeType);
        this.id = id;
        this.actionUrl = actionUrl;
        this.clickUrl = clickUrl;
        this.signature = signature;
        this.payload = payload;
        this.impUrl = impUrl;
    }

    public String getId() {
        return id;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getSignature() {
        return signature;
    }

    public String getPayload() {
        return payload;
    }

    public String getImpUrl() {
        return impUrl;
    }
}
