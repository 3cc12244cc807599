/*
 * Holds timeout and interval constants built from seconds counts with DurationUnit.SECONDS and
 * stored as long values, plus two helpers that pass a duration through c_2.q and narrow the result
 * to int; the nullable helper returns null for a null duration.
 */
package app.json;

import kotlin.time.DurationUnit;
import kotlin.time.e_2;

public abstract class TimeoutConfig {
    public static final long LONG_TIMEOUT = e_2.u(300, DurationUnit.SECONDS);
    public static final long SHORT_TIMEOUT = e_2.u(10, DurationUnit.SECONDS);
    public static final long MEDIUM_TIMEOUT = e_2.u(15, DurationUnit.SECONDS);
    public static final long LOAD_TIMEOUT = e_2.u(20, DurationUnit.SECONDS);
    public static final long DEFAULT_BANNER_RETRY_LOAD_INTERVAL = e_2.u(5, DurationUnit.SECONDS);
    public static final long DEFAULT_DISPLAY_STRATEGY_ADAPTER_SHOW_TIMEOUT = e_2.u(3, DurationUnit.SECONDS);

    public static final int wholeSecondsInt(long duration) {
        // The int cast keeps only the low 32 bits of the long result.
        return (int) kotlin.time.c_2.q(duration);
    }

    public static final Integer wholeSecondsIntOrNull(kotlin.time.c_2 duration) {
        if (duration != null) {
            return (int) kotlin.time.c_2.q(duration.unbox_impl());
        }
        return null;
    }
}
