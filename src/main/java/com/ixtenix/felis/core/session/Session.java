/*
 * Defines the contract for a session that can be started, paused, ended and saved. The session
 * reports its id, elapsed time and active or paused state, and it is tagged with a Scene. Callers
 * register SessionListener objects, which implement onSessionEnd.
 */
package com.ixtenix.felis.core.session;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public interface Session {
    void addListener(SessionListener sessionListener);

    void end();

    long getElapsedTime();

    long getId();

    Scene getScene();

    boolean isActive();

    boolean isPaused();

    void pause();

    void removeListener(SessionListener sessionListener);

    void save();

    void setScene(Scene scene);

    void start();

    public interface SessionListener {
        void onSessionEnd();
    }

    /**
     * Each scene carries a flag that isThirdParty reads; for example, RewardedVideo is true and
     * Gameplay is false.
     */
    @Keep
    public enum Scene {
        RewardedVideo(true),
        Interstitial(true),
        Gameplay(false),
        VideoGallery(false),
        LanviTec(false),
        LanviTecDsp(true),
        SplashAd(true);
        
        private static final EnumEntries<Scene> $ENTRIES = EnumEntriesKt.enumEntries(values());
        private final boolean isThirdParty;

        private Scene(boolean isThirdParty) {
            this.isThirdParty = isThirdParty;
        }

        public static EnumEntries<Scene> getEntries() {
            return $ENTRIES;
        }

        public final boolean isThirdParty() {
            return this.isThirdParty;
        }
    }
}
