/*
 * Messenger contract: send a message string to a target's method, clear, and stop.
 */
package com.ixtenix.engine.messaging;

public interface EngineMessengerApi {
    void clear();

    void send(String target, String method, String message);

    void stop();
}
