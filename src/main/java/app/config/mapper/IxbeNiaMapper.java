/*
 * Converts the IxbeNia block of promo data into an IxbeNiaConfig. mapIxbeNia reads each scalar
 * field with its own default and hands the three lists to mapOffers, mapConnectedApps and
 * mapLayoutSettings, which copy entries in order. Null promo data gives null, but promo data
 * without the block still yields a config with every default applied.
 */
package app.config.mapper;

import com.ixtenix.felis.core.config.domain.ConnectedApp;
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.core.config.domain.LayoutSetting;
import com.ixtenix.felis.core.config.domain.LayoutUnitType;
import com.ixtenix.felis.core.config.domain.Offer;
import com.ixtenix.felis.core.config.domain.PriorityPlan;
import com.ixtenix.felis.core.config.dto.IxbeNiaConfigurationData;
import com.ixtenix.felis.core.config.dto.IxbeNiaConnectedAppData;
import com.ixtenix.felis.core.config.dto.IxbeNiaOfferData;
import com.ixtenix.felis.core.config.dto.LayoutConfiguration;
import com.ixtenix.felis.core.config.dto.PromoData;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class IxbeNiaMapper {
    public static final IxbeNiaConfig mapIxbeNia(PromoData data) {
        String followUsImpressionUrl = null;
        if (data == null) {
            return null;
        }
        IxbeNiaConfigurationData ixbeNiaData = data.getIxbeNiaConfigurationData();
        // With no block the feature counts as enabled, unlike showAdBanner, showAdLabel,
        // rewardEnabled and showVideoUnit, which all fall back to false.
        boolean enabled = ixbeNiaData != null ? ixbeNiaData.isEnabled() : true;
        boolean showVideoUnit = false;
        Boolean showAdBannerValue;
        boolean showAdBanner;
        // Each boxed value is unboxed only after its null check, since unboxing a null Boolean or
        // Integer throws NullPointerException.
        if (ixbeNiaData != null && (showAdBannerValue = ixbeNiaData.getShowAdBanner()) != null) {
            showAdBanner = showAdBannerValue;
        } else {
            showAdBanner = false;
        }
        Boolean showAdLabelValue;
        boolean showAdLabel;
        if (ixbeNiaData != null && (showAdLabelValue = ixbeNiaData.getShowAdLabel()) != null) {
            showAdLabel = showAdLabelValue;
        } else {
            showAdLabel = false;
        }
        // Without the block these three lists stay null, whereas a block lacking one of the lists
        // gives an empty list from the helper.
        List<Offer> offers = ixbeNiaData != null ? mapOffers(ixbeNiaData) : null;
        List<ConnectedApp> connectedApps = ixbeNiaData != null ? mapConnectedApps(ixbeNiaData) : null;
        List<LayoutSetting> layoutSettings = ixbeNiaData != null ? mapLayoutSettings(ixbeNiaData) : null;
        Boolean rewardEnabledValue;
        boolean rewardEnabled;
        if (ixbeNiaData != null && (rewardEnabledValue = ixbeNiaData.getRewardEnabled()) != null) {
            rewardEnabled = rewardEnabledValue;
        } else {
            rewardEnabled = false;
        }
        Integer rewardAmountValue;
        int rewardAmount;
        if (ixbeNiaData != null && (rewardAmountValue = ixbeNiaData.getRewardAmount()) != null) {
            rewardAmount = rewardAmountValue;
        } else {
            rewardAmount = 0;
        }
        // The cooldown and follow-us URL stay nullable and pass through as null when absent, while
        // the reward amount falls back to 0.
        Integer rewardCoolDownInHours = ixbeNiaData != null ? ixbeNiaData.getRewardCoolDownInHours() : null;
        if (ixbeNiaData != null) {
            followUsImpressionUrl = ixbeNiaData.getFollowUsImpressionUrl();
        }
        int boardingIconsSession = ixbeNiaData != null ? ixbeNiaData.getBoardingIconsSession() : 0;
        int boardingVideoUnitSession = ixbeNiaData != null ? ixbeNiaData.getBoardingVideoUnitSession() : 0;
        // showVideoUnit keeps its initial false unless the block holds a non-null value.
        if (ixbeNiaData != null) {
            Boolean showVideoUnitValue = ixbeNiaData.getShowVideoUnit();
            if (showVideoUnitValue != null) {
                showVideoUnit = showVideoUnitValue;
            }
        }
        // Arguments go by position, and the first three are all booleans, so swapping neighbours
        // would still compile; keep this order in step with the IxbeNiaConfig constructor.
        return new IxbeNiaConfig(enabled, showAdBanner, showAdLabel, offers, connectedApps, layoutSettings,
                rewardEnabled, rewardAmount, rewardCoolDownInHours, followUsImpressionUrl, boardingIconsSession,
                boardingVideoUnitSession, showVideoUnit);
    }

    /**
     * Copies package name, title, URL and rewarded flag of each connected app in order; a missing
     * list gives an empty list. The caller must pass non-null data.
     */
    public static final List<ConnectedApp> mapConnectedApps(IxbeNiaConfigurationData data) {
        List<IxbeNiaConnectedAppData> connectedApps = data.getConnectedApps();
        if (connectedApps != null) {
            ArrayList<ConnectedApp> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(connectedApps, 10));
            for (IxbeNiaConnectedAppData app : connectedApps) {
                result.add(new ConnectedApp(app.getPackageName(), app.getTitle(), app.getUrl(), app.getRewarded()));
            }
            return result;
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Copies each offer's fourteen values in order; a missing offer list gives an empty list, and
     * data must be non-null.
     */
    public static final List<Offer> mapOffers(IxbeNiaConfigurationData data) {
        List<IxbeNiaOfferData> offers = data.getOffers();
        if (offers != null) {
            ArrayList<Offer> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(offers, 10));
            for (IxbeNiaOfferData offer : offers) {
                String description = offer.getDescription();
                // A missing description becomes the empty string, so Offer never receives a null
                // description here; every other field is passed as is, nulls included.
                result.add(new Offer(offer.getTitle(), offer.getLogoUrl(), description == null ? "" : description,
                        offer.getAppId(), offer.getClickUrl(), offer.getImpressionUrl(), offer.getVideoUrl(),
                        offer.getVideoImpressionUrl(), offer.getVideoClickUrl(), offer.getRewardAmount(),
                        offer.getIconUrl(), offer.getPriority(), offer.getShowVideo(), offer.getRewarded()));
            }
            return result;
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Turns each layout entry into a LayoutSetting whose unit type and priority plans are looked
     * up by name through valueOf. The list is built in one pass, so a lookup that throws for one
     * entry aborts the mapping of all of them.
     */
    public static final List<LayoutSetting> mapLayoutSettings(IxbeNiaConfigurationData data) {
        List<LayoutConfiguration> layoutConfigurations = data.getLayoutConfigurations();
        if (layoutConfigurations != null) {
            ArrayList<LayoutSetting> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(layoutConfigurations, 10));
            for (LayoutConfiguration configuration : layoutConfigurations) {
                // The unit-type string must match a LayoutUnitType name exactly for valueOf to
                // succeed.
                LayoutUnitType type = LayoutUnitType.valueOf(configuration.getUnitType());
                Integer position = configuration.getPosition();
                // Unlike the outer list, the plan-name list is iterated directly, so each layout
                // entry must carry one.
                List<String> planNames = configuration.getPriorityPlans();
                ArrayList<PriorityPlan> plans = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(planNames, 10));
                for (String planName : planNames) {
                    plans.add(PriorityPlan.valueOf(planName));
                }
                // Position stays a nullable Integer, so an entry without a position passes null
                // through.
                result.add(new LayoutSetting(type, plans, position));
            }
            return result;
        }
        return CollectionsKt.emptyList();
    }
}
