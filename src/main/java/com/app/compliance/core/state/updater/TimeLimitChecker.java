/*
 * Decides whether enough time has passed since a last-update timestamp, which must be on the
 * System.currentTimeMillis scale, and logs each outcome through ComplianceLogger.
 */
package com.app.compliance.core.state.updater;

import com.app.compliance.core.util.ComplianceLogger;

import java.util.concurrent.TimeUnit;

public final class TimeLimitChecker {
    public final boolean isTimeLimitElapsed(long lastUpdated, long timeLimitSeconds) {
        ComplianceLogger complianceLogger;
        String message;
        // A negative timestamp counts as never updated, so the method logs that and returns true
        // without reading the clock.
        if (lastUpdated < 0) {
            complianceLogger = ComplianceLogger.INSTANCE;
            message = "isTimeLimitElapsed - Exit - not yet updated";
        } else {
            long timeInMillis = System.currentTimeMillis() - lastUpdated;
            ComplianceLogger complianceLogger2 = ComplianceLogger.INSTANCE;
            // Example: lastUpdated 90000 ms before now gives timeInMillis 90000 and logs 90
            // seconds; the seconds value is used only in the log.
            long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(timeInMillis);
            complianceLogger2.info("isTimeLimitElapsed - elapsedTime seconds = " + elapsedSeconds + " / " + timeLimitSeconds);
            return timeInMillis >= timeLimitSeconds;
        }
        complianceLogger.info(message);
        return true;
    }
}
