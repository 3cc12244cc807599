/*
 * Int handles for three XML resources. The class holds only handles and cannot be instantiated.
 */
package com.ixtenix.felis.core;

public final class R$xml {
    public static int authenticator = 2132082688;
    public static int local_uid_file_provider_paths = 2132082695;
    public static int locale_config = 2132082696;

    private R$xml() {
    }
}
