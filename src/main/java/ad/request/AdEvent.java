/*
 * Holds the data of one ad event in public, mutable fields that the constructor sets and getters
 * read back; a concrete event must come from a subclass, since the class is abstract. The
 * constructor logs every argument at debug level and then stores it. clearJsonData is the only
 * method here that changes a field after construction.
 */
package ad.request;

import logging.facade.LoggerFactory;

public abstract class AdEvent {
    public String adEventIds;
    public String adEventGroupIds;
    public String p1;
    public String p2;
    public Long p3;
    public Long p4;

    public String p5;

    public String jsonData;

    public Long elapsedTime;

    public boolean onDemand;

    /**
     * Logging comes before the assignments, so the message shows the raw arguments, including any
     * nulls, exactly as passed in.
     */
    public AdEvent(String adEventIds, String adEventGroupIds, String p1, String p2, Long p3, Long p4, String p5, String jsonData, Long elapsedTime, boolean onDemand) {
        LoggerFactory.INSTANCE.getLogger("navidad").debug("AdEvent(adEventIds - {}, adEventGroupIds - {}, p1 - {}. p2 - {}, p3 - {}, p4 - {}, p5 - {}, jsonData - {}, elapsedTime - {}, onDemand - {}) - Created",
                adEventIds, adEventGroupIds, p1, p2, p3, p4, p5, jsonData, elapsedTime, onDemand);
        this.adEventIds = adEventIds;
        this.adEventGroupIds = adEventGroupIds;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.p4 = p4;
        this.p5 = p5;
        this.jsonData = jsonData;
        this.elapsedTime = elapsedTime;
        this.onDemand = onDemand;
    }

    /**
     * After this call getJsonData returns null, while every other field keeps its value.
     */
    public void clearJsonData() {
        this.jsonData = null;
    }

    public String getAdEventGroupIds() {
        return adEventGroupIds;
    }

    public String getAdEventIds() {
        return adEventIds;
    }

    public Long getElapsedTime() {
        return elapsedTime;
    }

    public String getJsonData() {
        return jsonData;
    }

    public String getP1() {
        return p1;
    }

    public String getP2() {
        return p2;
    }

    public Long getP3() {
        return p3;
    }

    public Long getP4() {
        return p4;
    }

    public String getP5() {
        return p5;
    }

    public boolean isOnDemand() {
        return onDemand;
    }
}
