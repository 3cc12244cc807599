/*
 * Read-only contract describing a payload: text fields, timing values that are nullable Longs
 * except the primitive duration, and enabled and visible flags.
 */
package app.context;

public interface PayloadInfo {
    Long getTimestamp();

    String getData();

    String getTitle();

    Long getStartTime();

    Long getExpiry();

    long getDuration();

    String getLabel();

    String getType();

    String getUrl();

    String getGroupId();

    boolean isEnabled();

    boolean isVisible();
}
