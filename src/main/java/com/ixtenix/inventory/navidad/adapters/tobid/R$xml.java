/*
 * Integer identifiers for three XML resources, kept as constants in a class that cannot be
 * instantiated.
 */
package com.ixtenix.inventory.navidad.adapters.tobid;

public final class R$xml {
    public static final int file_paths = 2132082690;
    public static final int gdt_file_path = 2132082692;
    public static final int mb_provider_paths = 2132082696;

    private R$xml() {
    }
}
