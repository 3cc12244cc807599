/*
 * Immutable pair of a host name and a port, fixed at construction.
 */
package com.ixtenix.inventory.networking;

public final class Endpoint {
    public final String host;
    public final int port;

    public Endpoint(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
