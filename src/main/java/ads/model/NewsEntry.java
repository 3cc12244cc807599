/*
 * Holds one news item's title, subtitle, message, image and link URLs, time window, category,
 * session id and shown flag in public mutable fields with plain getters. Every construction,
 * including through a subclass, first calls ServiceRegistry.cacheFor with a fixed key and only
 * then assigns the fields.
 */
package ads.model;

import app.logging2.ServiceRegistry;

public abstract class NewsEntry {
    public String title;
    public String subtitle;
    public String message;
    public String imageUrl;
    public String linkUrl;
    public Long startTime;
    public Long endTime;
    public String category;
    public boolean shown;
    public Long sessionId;

    /**
     * Parameter order differs from field order: message comes after category, and shown comes
     * last, so positional callers must follow this list. Nothing here checks the boxed Long times
     * or the session id for null.
     */
    public NewsEntry(String title, String subtitle, String imageUrl, String linkUrl, Long startTime, Long endTime, String category, String message, Long sessionId, boolean shown) {
        ServiceRegistry.cacheFor("navidad");
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.category = category;
        this.message = message;
        this.sessionId = sessionId;
        this.shown = shown;
    }

    /**
     * After this call getMessage returns null; the other fields keep their values.
     */
    public void clearMessage() {
        this.message = null;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public Long getSessionId() {
        return this.sessionId;
    }

    public String getMessage() {
        return this.message;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    public String getCategory() {
        return this.category;
    }

    public boolean isShown() {
        return this.shown;
    }
}
