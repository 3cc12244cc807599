/*
 * Each build method maps one source list to tiles one for one, in source order, into a new
 * ArrayList. A null list throws NullPointerException and an empty one gives an empty list. Offers
 * become GWOfferData, mini games become GWMiniGame with optional reward data, and connected apps
 * become plain APP tiles.
 */
package ixbenia;

import com.ixtenix.felis.core.config.domain.ConnectedApp;
import com.ixtenix.felis.core.config.domain.Offer;
import com.ixtenix.felis.ixbenia.data.GWBaseData;
import com.ixtenix.felis.ixbenia.data.GWMiniGame;
import com.ixtenix.felis.ixbenia.data.GWMiniGameRewardData;
import com.ixtenix.felis.ixbenia.data.GWOfferData;
import com.ixtenix.felis.ixbenia.data.IxbeNiaMiniGame;
import com.ixtenix.felis.ixbenia.data.RewardData;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the wall's offers, mini games and connected apps into tiles, keeping their order.
 */
public final class DataListBuilder {

    private DataListBuilder() {
    }

    public static List<GWBaseData> buildOffers(List<Offer> offers) {
        List<GWBaseData> items = new ArrayList<>();
        for (Offer offer : offers) {
            items.add(createOfferData(offer));
        }
        return items;
    }

    public static GWOfferData createOfferData(Offer offer) {
        // The numeric offer id is turned into its string form, and the badge comes from the
        // offer's badge text through BadgeType.fromString.
        return new GWOfferData(String.valueOf(offer.getId()), offer.getAppId(), offer.getName(), offer.getIconUrl(),
                GWBaseData.BadgeType.fromString(offer.getBadgeType()), offer.getActionUrl(), offer.getClickUrl(),
                offer.getSignature(), offer.getPayload(), offer.getImpressionUrl());
    }

    public static List<GWBaseData> buildMiniGames(List<IxbeNiaMiniGame> miniGames) {
        List<GWBaseData> items = new ArrayList<>();
        for (IxbeNiaMiniGame miniGame : miniGames) {
            RewardData rewardData = miniGame.getRewardData();
            GWMiniGameRewardData miniGameRewardData = null;
            // Both values stay null for a mini game without reward data, so its tile has neither a
            // badge nor reward info.
            GWBaseData.BadgeType badgeType = null;
            if (rewardData != null) {
                // A null notification flag counts as false.
                boolean notification = Boolean.TRUE.equals(rewardData.getNotification());
                // A null unlock level or null points become 0. Only the exact text "AVAILABLE"
                // makes the video available; null, another case or any other value gives
                // UNAVAILABLE.
                miniGameRewardData = new GWMiniGameRewardData(notification,
                        rewardData.getUnlockLevel() != null ? rewardData.getUnlockLevel() : 0,
                        rewardData.getPointsToUnlock() != null ? rewardData.getPointsToUnlock() : 0,
                        "AVAILABLE".equals(rewardData.getVideoState())
                                ? GWMiniGameRewardData.VideoState.AVAILABLE : GWMiniGameRewardData.VideoState.UNAVAILABLE);
                // A pending notification is also shown as the tile's NOTIFICATION badge.
                if (notification) {
                    badgeType = GWBaseData.BadgeType.NOTIFICATION;
                }
            }
            // Every mini game built here passes false as the sixth argument.
            items.add(new GWMiniGame(miniGame.getId(), miniGame.getName(), badgeType, miniGame.getReward(),
                    miniGame.getVideoGallery(), false, miniGameRewardData));
        }
        return items;
    }

    public static List<GWBaseData> buildApps(List<ConnectedApp> apps) {
        List<GWBaseData> items = new ArrayList<>();
        for (ConnectedApp app : apps) {
            // App tiles carry only id, name and icon; their badge is null.
            items.add(new GWBaseData(GWBaseData.ItemType.APP, app.getAppId(), app.getName(), app.getIconUrl(), null));
        }
        return items;
    }
}
