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
    private final Integer unlockLevel;
    private final Integer pointsToUnlock;
    private final VideoState videoState;

    public GWMiniGameRewardData(boolean notification, Integer unlockLevel, Integer pointsToUnlock, VideoState videoState) {
        this.notification = notification;
        this.unlockLevel = unlockLevel;
        this.pointsToUnlock = pointsToUnlock;
        this.videoState = videoState;
    }

    public boolean isShowNotification() {
        return notification;
    }

    public Integer getUnlockLevel() {
        return unlockLevel;
    }

    public Integer getPointsToUnlock() {
        return pointsToUnlock;
    }

    public VideoState getVideoState() {
        return videoState;
    }
}
