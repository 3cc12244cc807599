/*
 * Declares operations on stored session state: lifecycle changes, current scene, per-scene
 * duration, saving and resetting.
 */
package com.ixtenix.felis.core.session;

public interface SessionStore {

    void endSession();

    Session.Scene getCurrentScene();

    long getSceneDuration(Session.Scene scene);

    void pauseSession();

    void reset();

    void resumeSession();

    void save();

    void setScene(Session.Scene scene);

    void startSession();

    void stopSession();
}
