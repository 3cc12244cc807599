package com.ixtenix.engine.messaging;

/**
 * Channel to the engine that the inventory, obstruction and promo bindings all send through.
 */
public interface EngineMessengerApi {
    void clear();

    void send(String str, String str2, String str3);

    void stop();
}
