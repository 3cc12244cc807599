package com.ixtenix.felis.ixbenia.data;

/**
 * What a locked mini game needs: the points left to unlock it and whether a video can unlock it.
 */
public class GWMiniGameRewardData {

    public enum VideoState {
        AVAILABLE,
        UNAVAILABLE
    }

    private final boolean notification;
    private final int unlockLevel;
    private final int pointsToUnlock;
    private final VideoState videoState;

    public GWMiniGameRewardData(boolean notification, int unlockLevel, int pointsToUnlock, VideoState videoState) {
        this.notification = notification;
        this.unlockLevel = unlockLevel;
        this.pointsToUnlock = pointsToUnlock;
        this.videoState = videoState;
    }

    public boolean isNotification() {
        return notification;
    }

    public int getUnlockLevel() {
        return unlockLevel;
    }

    public int getPointsToUnlock() {
        return pointsToUnlock;
    }

    public VideoState getVideoState() {
        return videoState;
    }
}
