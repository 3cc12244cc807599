/*
 * Immutable-by-convention bundle of a string value, an enabled flag and a map of string extras,
 * filled entirely through the constructor.
 */
package ad.events;

import java.util.Map;

public class ConfigResult {
    public String value;
    public boolean enabled;
    public Map<String, String> extras;

    public ConfigResult(boolean enabled, String value, Map<String, String> extras) {
        this.enabled = enabled;
        this.value = value;
        this.extras = extras;
    }

    public String getValue() {
        return value;
    }
    public boolean isEnabled() {
        return enabled;
    }
}
