/*
 * Fluent builder for Event: each setter stores one value and returns this so calls can be chained.
 * build() passes all seven values to the Event constructor in its parameter order.
 */
package app.metrics.event;

import com.bytedance.android.metrics.ActionType;
import com.bytedance.android.metrics.EnterFromMerge;
import com.bytedance.android.metrics.EnterMethod;

public class EventBuilder {
    /**
     * Defaults for unset values: zero timestamp and duration, empty label and source, NO_VALUE for
     * both enter fields, and CLICK as the action. A fresh builder therefore yields a click event
     * with empty strings.
     */
    public long timestamp = 0L;
    public String label = "";
    public String source = "";
    public EnterFromMerge enterFromMerge = EnterFromMerge.NO_VALUE;
    public EnterMethod enterMethod = EnterMethod.NO_VALUE;
    public ActionType actionType = ActionType.CLICK;
    public long duration = 0L;

    public EventBuilder setActionType(ActionType actionType) {
        this.actionType = actionType;
        return this;
    }

    public EventBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Can be called repeatedly. Each call makes a new Event from the current values, so later
     * setter calls do not change events that were already built.
     */
    public Event build() {
        return new Event(timestamp, label, source, enterFromMerge, enterMethod, actionType, duration);
    }

    public EventBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public EventBuilder setEnterFromMerge(EnterFromMerge enterFromMerge) {
        this.enterFromMerge = enterFromMerge;
        return this;
    }

    public EventBuilder setEnterMethod(EnterMethod enterMethod) {
        this.enterMethod = enterMethod;
        return this;
    }

    public EventBuilder setSource(String source) {
        this.source = source;
        return this;
    }

    public EventBuilder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
