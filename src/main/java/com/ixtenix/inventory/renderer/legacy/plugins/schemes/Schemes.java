/*
 * Lists URL schemes with their string prefixes. A static block maps each exact prefix string to
 * its constant for lookup. isStartOf needs the prefix followed by a colon, while isAppMarketScheme
 * checks the bare prefix.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.schemes;

import androidx.annotation.Nullable;

import java.util.HashMap;

public enum Schemes {
    HTTP("http"),
    HTTPS("https"),
    JAVASCRIPT("javascript"),
    TEL("tel"),
    SMS("sms"),
    DEEPLINK("deeplink+"),
    AMAZON("amzn"),
    HUAWEI("appmarket"),
    GOOGLE_PLAY("market");

    /**
     * Keys are the exact, case-sensitive value strings; getSchemeForValue("HTTP") returns null.
     */
    private static final HashMap<String, Schemes> schemeMap = new HashMap<>();
    public String value;

    Schemes(String value) {
        this.value = value;
    }

    public static boolean isAppMarketScheme(final String deepLink) {
        return deepLink.startsWith(GOOGLE_PLAY.value) ||
                deepLink.startsWith(AMAZON.value) ||
                deepLink.startsWith(HUAWEI.value);
    }

    @Nullable
    public Schemes getSchemeForValue(final String schemeValue) {
        return schemeMap.get(schemeValue);
    }

    /**
     * Case-insensitive, so HTTP.isEqualTo("HTTP") is true.
     */
    public boolean isEqualTo(final String value) {
        return this.value.equalsIgnoreCase(value);
    }

    public boolean isStartOf(final String url) {
        String format = String.format("%s:", value);
        return url != null && url.startsWith(format);
    }

    static {
        // The map initializer runs before this block, because static parts run in textual order
        // after the constants.
        Schemes[] values = Schemes.values();

        for (Schemes scheme : values) {
            schemeMap.put(scheme.value, scheme);
        }
    }
}
