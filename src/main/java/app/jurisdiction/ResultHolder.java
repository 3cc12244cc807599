/*
 * Mutable holder that pairs an enabled flag and a label with an untyped extras map; its fields are
 * public, so the getters are optional.
 */
package app.jurisdiction;

import java.util.Map;

public class ResultHolder {

    public boolean enabled;
    public String label;

    public Map extras;

    public ResultHolder(boolean enabled, String label, Map extras) {
        this.enabled = enabled;
        this.label = label;
        this.extras = extras;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
