/*
 * A mini game tile is the base tile with type MINI_GAME and no icon URL, plus three flags and
 * reward data that are fixed at construction. Row, column and unit fields stay settable through
 * the base class.
 */
package com.ixtenix.felis.ixbenia.data;

/**
 * A mini game tile; the reward and video gallery tiles are mini games too.
 */
public class GWMiniGame extends GWBaseData {
    private final boolean reward;
    private final boolean videoGallery;
    private final boolean eventGame;
    private final GWMiniGameRewardData miniGameRewardData;

    public GWMiniGame(String appId, String name, BadgeType badgeType, boolean reward, boolean videoGallery,
                      boolean eventGame, GWMiniGameRewardData miniGameRewardData) {
        super(ItemType.MINI_GAME, appId, name, null, badgeType);
        this.reward = reward;
        this.videoGallery = videoGallery;
        this.eventGame = eventGame;
        // Stored as given, null included; nothing here checks the reward data before
        // getMiniGameRewardData returns it.
        this.miniGameRewardData = miniGameRewardData;
    }

    public boolean isReward() {
        return reward;
    }

    public boolean isVideoGallery() {
        return videoGallery;
    }

    public boolean isEventGame() {
        return eventGame;
    }

    public GWMiniGameRewardData getMiniGameRewardData() {
        return miniGameRewardData;
    }
}
