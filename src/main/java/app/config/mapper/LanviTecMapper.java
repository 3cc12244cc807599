/*
 * Maps LanviTec data into a LanviTecConfig holding one AdUnit per ad-unit entry. For each unit,
 * mapAdUnits combines the optional offer config, a bid request rebuilt by mapImpressions,
 * rendering settings from mapRenderingControl and the impression-type names. Null top-level data
 * gives null from mapLanviTec, while a null unit list gives an empty list.
 */
package app.config.mapper;

import app.config.AdUnit;
import app.config.BidRequest;
import app.config.LanviTecConfig;
import app.config.OfferConfig;
import app.config.RenderingControl;

import com.ixtenix.felis.core.config.dto.AdUnitData;
import com.ixtenix.felis.core.config.dto.LanviTecData;
import com.ixtenix.felis.core.config.dto.OfferConfigData;
import com.ixtenix.felis.core.config.dto.RenderingControlData;
import com.ixtenix.felis.core.rtb.dto.ImpressionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public abstract class LanviTecMapper {
    public static final List<AdUnit> mapAdUnits(LanviTecData data) {
        if (data != null) {
            List<AdUnitData> adUnits = data.getAdUnits();
            if (adUnits != null) {
                ArrayList<AdUnit> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(adUnits, 10));
                for (AdUnitData adUnit : adUnits) {
                    OfferConfigData offerConfig;
                    // The offer config is mapped only when present, but the bid request and
                    // rendering control are always built, so each unit must carry a bid request
                    // for mapImpressions.
                    result.add(new AdUnit(adUnit.getId(), adUnit.getRetryLoadIntervalInSeconds(),
                            adUnit.getRefreshIntervalInSeconds(),
                            (offerConfig = adUnit.getOfferConfig()) != null ? mapOffer(offerConfig) : null,
                            mapImpressions(adUnit), mapRenderingControl(adUnit), mapImpressionTypes(adUnit)));
                }
                return result;
            }
        }
        return CollectionsKt.emptyList();
    }

    public static final BidRequest mapImpressions(AdUnitData data) {
        // The bid request and its impression list must both be non-null; they are read without
        // checks.
        List<ImpressionData> impressions = data.getBidRequest().getImpressions();
        ArrayList<ImpressionData> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(impressions, 10));
        for (ImpressionData impression : impressions) {
            // Each impression is rebuilt as a new ImpressionData from its seven fields, so the
            // returned list holds new instances rather than the input's objects.
            result.add(new ImpressionData(impression.getId(), impression.getBanner(), impression.getVideo(),
                    impression.getTagId(), impression.isInterstitial(), impression.getBidFloor(),
                    impression.getExtensionMap()));
        }
        // The ext map is handed to BidRequest unchanged alongside the rebuilt impressions.
        Map ext = data.getBidRequest().getExt();
        return new BidRequest(result, ext);
    }

    /**
     * The impression types go on as their enum names; null when the unit lists none.
     */
    public static final List<String> mapImpressionTypes(AdUnitData data) {
        // Null and empty stay distinct: an empty type list gives an empty result, not null.
        List<com.ixtenix.felis.core.rtb.dto.RtbRequestImpressionTypes> types = data.getImpressionTypes();
        if (types == null) {
            return null;
        }
        ArrayList<String> result = new ArrayList<>(types.size());
        for (com.ixtenix.felis.core.rtb.dto.RtbRequestImpressionTypes type : types) {
            result.add(type.name());
        }
        return result;
    }

    public static final LanviTecConfig mapLanviTec(LanviTecData data) {
        if (data == null) {
            return null;
        }
        return new LanviTecConfig(mapAdUnits(data));
    }

    public static final OfferConfig mapOffer(OfferConfigData data) {
        // Data must be non-null; mapAdUnits only calls this after its own null check.
        return new OfferConfig(data.getIapIds());
    }

    /**
     * An absent rendering block or absent field gives showAdLabel false and showCloseButtonAfter -1.
     */
    public static final RenderingControl mapRenderingControl(AdUnitData data) {
        // The rendering block is fetched separately for each field, each fetch applying the same
        // fallback; a block with showAdLabel true and no close-button value gives
        // RenderingControl(true, -1).
        RenderingControlData renderingControl = data.getRenderingControl();
        Boolean showAdLabelValue;
        boolean showAdLabel;
        if (renderingControl != null && (showAdLabelValue = renderingControl.getShowAdLabel()) != null) {
            showAdLabel = showAdLabelValue;
        } else {
            showAdLabel = false;
        }
        RenderingControlData renderingControl2 = data.getRenderingControl();
        Integer showCloseButtonAfterValue;
        int showCloseButtonAfter;
        if (renderingControl2 != null && (showCloseButtonAfterValue = renderingControl2.getShowCloseButtonAfter()) != null) {
            showCloseButtonAfter = showCloseButtonAfterValue;
        } else {
            showCloseButtonAfter = -1;
        }
        return new RenderingControl(showAdLabel, showCloseButtonAfter);
    }
}
