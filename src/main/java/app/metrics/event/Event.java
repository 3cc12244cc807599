/*
 * Holds one metrics event: the constructor copies its seven arguments into public fields, and each
 * getter returns one of them unchanged. EventBuilder.build creates these, filling defaults for any
 * values left unset.
 */
package app.metrics.event;

import com.bytedance.android.metrics.ActionType;
import com.bytedance.android.metrics.EnterFromMerge;
import com.bytedance.android.metrics.EnterMethod;

/**
 * The fields are public and not final, so they can be reassigned after construction, and any code
 * holding the event will see the change through the getters.
 */
public class Event {
    public long timestamp;
    public String label;
    public String source;
    public EnterFromMerge enterFromMerge;
    public EnterMethod enterMethod;
    public ActionType actionType;
    public long duration;

    public Event(long timestamp, String label, String source, EnterFromMerge enterFromMerge, EnterMethod enterMethod,
          ActionType actionType, long duration) {
        this.timestamp = timestamp;
        this.label = label;
        this.source = source;
        this.enterFromMerge = enterFromMerge;
        this.enterMethod = enterMethod;
        this.actionType = actionType;
        this.duration = duration;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public String getLabel() {
        return label;
    }

    public long getDuration() {
        return duration;
    }

    public EnterFromMerge getEnterFromMerge() {
        return enterFromMerge;
    }

    public EnterMethod getEnterMethod() {
        return enterMethod;
    }

    public String getSource() {
        return source;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
