/*
 * Process-wide static store for sandbox settings: an offer id, midasKey and three extra keys, all
 * starting as "", plus a ready flag. Setters replace values without checks. markReady sets the
 * flag only one way; no method here clears it.
 */
package com.tencent.ysdk.shell;

public class SandboxConfig {
    private static boolean ready;
    private static String offerId = "";
    private static String midasKey = "";
    private static String extraKeyOne = "";
    private static String extraKeyTwo = "";
    private static String extraKeyThree = "";

    public static String getMidasKey() {
        return midasKey;
    }

    public static String getOfferId() {
        return offerId;
    }

    public static String getExtraKeyOne() {
        return extraKeyOne;
    }

    public static String getExtraKeyTwo() {
        return extraKeyTwo;
    }

    public static String getExtraKeyThree() {
        return extraKeyThree;
    }

    public static void setMidasKey(String midasKey) {
        // Logs only that the key was set, not its value, unlike setOfferId.
        YLog.debug("sandbox", "setMidasKey");
        SandboxConfig.midasKey = midasKey;
    }

    public static void setOfferId(String offerId) {
        YLog.debug("sandbox", "setOfferId: " + offerId);
        SandboxConfig.offerId = offerId;
    }

    public static void setDebugFlag(boolean enable) {

    }

    public static void setExtraKeyOne(String identification) {
        extraKeyOne = identification;
    }

    public static void setExtraKeyTwo(String identification) {
        extraKeyTwo = identification;
    }

    public static void setExtraKeyThree(String identification) {
        extraKeyThree = identification;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void markReady() {
        ready = true;
    }
}
