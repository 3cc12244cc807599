/*
 * Holds one shared delay of 50 milliseconds, stored as a Kotlin Duration packed into a long and
 * set once when the class loads.
 */
package com.ixtenix.inventory.renderer.mraid;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class MraidDelayKt {

    public static final long delay;

    static {
        delay = DurationKt.toDuration(50, DurationUnit.MILLISECONDS);
    }

    public static final long getDelay() {
        return delay;
    }
}
