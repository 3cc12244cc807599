/*
 * Chooses the random source and the clock by Android API level, taking the newer path when no
 * level can be read. VersionHolder reads Build.VERSION.SDK_INT once by reflection, and
 * isAtLeastSdk compares against it for both createRandom and getTimeSource.
 */
@file:OptIn(ExperimentalTime::class)

package app.timing

import random.ThreadLocalRandomSource
import dd.InstantConversions
import kotlin.random.Random
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import app.suppression.CrashReporting

open class TimeSource : CrashReporting() {

    /**
     * Below level 34 the random source comes from the CrashReporting parent.
     */
    override fun createRandom(): Random =
        if (isAtLeastSdk(34)) ThreadLocalRandomSource() else super.createRandom()

    /**
     * java.time.Instant exists from level 26; older devices build the Instant from
     * System.currentTimeMillis, so it has millisecond precision only.
     */
    override fun getTimeSource(): Clock =
        if (isAtLeastSdk(26)) ModernTimeSource() else LegacyTimeSource()

    // An unknown SDK level (e.g. not running on Android) counts as new enough
    fun isAtLeastSdk(version: Int): Boolean =
        VersionHolder.sdkInt == null || VersionHolder.sdkInt >= version

    // Android API level read by reflection; null when unavailable or not positive
    object VersionHolder {
        @JvmField
        val sdkInt: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        }.getOrNull().takeIf { it != null && it > 0 }
    }

    class LegacyTimeSource : Clock {
        override fun now(): Instant =
            Instant.fromEpochMilliseconds(System.currentTimeMillis())
    }

    class ModernTimeSource : Clock {
        override fun now(): Instant =
            InstantConversions.toKotlinInstant(java.time.Instant.now())
    }
}
