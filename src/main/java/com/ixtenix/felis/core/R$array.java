/*
 * Int handles for two array resources, kept as non-final statics in a class that cannot be
 * instantiated.
 */
package com.ixtenix.felis.core;

public final class R$array {
    public static int felis_application_id_filters = 2130903044;
    public static int felis_native_html_array = 2130903046;

    private R$array() {
    }
}
