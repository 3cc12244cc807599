/*
 * Builds the AdSelectorProcessor list for an ad unit from selector or block configuration. For
 * each adapter, createSelectorProcessors or createBlockProcessors finds its matching adapter
 * config. convertProcessorType maps that config's factory implementation to a processor type, and
 * createProcessor routes by unit to a per-unit method that picks the processor class by type. The
 * per-unit methods differ only in which AdUnitResultStorage instances they hand over: a main
 * storage, an aux storage for the HB-loader, HB-renderer and tail-mediation processors, and for
 * some units a pre-HB storage. The storages are fixed at construction and are passed to every
 * processor built for the same unit.
 */
package ad.factory;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor;
import com.ixtenix.inventory.navidad.core.selection.processors.CommonAdSelectorProcessor;
import com.ixtenix.inventory.navidad.core.selection.processors.HbLoaderAdSelectorProcessor;
import com.ixtenix.inventory.navidad.core.selection.processors.HbRendererAdSelectorProcessor;
import com.ixtenix.inventory.navidad.core.selection.processors.PreHbLoaderAdSelectorProcessor;
import com.ixtenix.inventory.navidad.core.selection.processors.TailMediationProcessor;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.ArrayList;
import java.util.List;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.NotificationClient;
import navidad.storage.AdUnitResultStorage;

public class AdSelectorProcessorFactory {

    /**
     * Main storage for DEFAULT_BANNER; there is no separate banner field, so every banner
     * processor receives this instance as its main storage.
     */
    public AdUnitResultStorage sharedDependency;
    public AdUnitResultStorage adjustableBannerDependency;
    public AdUnitResultStorage interstitialDependency;
    public AdUnitResultStorage ixbeNiaDependency;
    public AdUnitResultStorage rewardedDependency;
    public AdUnitResultStorage hotSplashDependency;
    public AdUnitResultStorage splashDependency;
    public AdUnitResultStorage nativeDependency;
    public AdUnitResultStorage zenmeViaDependency;
    /**
     * Read only in the common case of zenmeViaProcessor; it has no aux or pre-HB counterpart.
     */
    public AdUnitResultStorage talbeVioDependency;
    public AdUnitResultStorage ixbeVanDependency;
    /**
     * Aux storage passed to both the banner and DEFAULT_DREAM_BUBBLE processors, so their HB and
     * tail processors get the same instance.
     */
    public AdUnitResultStorage bannerAuxDependency;
    public AdUnitResultStorage adjustableBannerAuxDependency;
    public AdUnitResultStorage interstitialAuxDependency;
    public AdUnitResultStorage ixbeNiaAuxDependency;
    public AdUnitResultStorage rewardedAuxDependency;
    public AdUnitResultStorage hotSplashAuxDependency;
    public AdUnitResultStorage ttftvMrecDependency;
    public AdUnitResultStorage ttftvMrecAuxDependency;
    public AdUnitResultStorage splashAuxDependency;
    public AdUnitResultStorage nativeAuxDependency;
    public AdUnitResultStorage zenmeViaAuxDependency;
    /**
     * Pre-HB storage for banner and DEFAULT_DREAM_BUBBLE: it is the third storage of their
     * HB-loader processors and the second of their pre-HB loaders.
     */
    public AdUnitResultStorage hbLoaderDependency;
    /**
     * These two pre-HB storages play the same role for rewarded and interstitial; every other unit
     * passes null in the HB loader's third slot and has no preHbLoader case.
     */
    public AdUnitResultStorage rewardedPreHbDependency;
    public AdUnitResultStorage interstitialPreHbDependency;

    public NotificationClient rtbCommunicationHandler;

    /**
     * Parameter order differs from field order and all 25 storages share one type, so a swapped
     * argument compiles without error; callers must match this signature by position. For instance
     * the twenty-first argument, hbLoaderAux, fills hbLoaderDependency, and interstitialPreHb
     * comes before rewardedPreHb.
     */
    public AdSelectorProcessorFactory(AdUnitResultStorage sharedDependency, AdUnitResultStorage adjustableBannerDependency, AdUnitResultStorage interstitialDependency, AdUnitResultStorage zenmeViaDependency, AdUnitResultStorage talbeVioDependency, AdUnitResultStorage ixbeVanDependency, AdUnitResultStorage rewardedDependency, AdUnitResultStorage nativeDependency, AdUnitResultStorage ttftvMrecDependency, AdUnitResultStorage splashDependency, AdUnitResultStorage hotSplashDependency, AdUnitResultStorage bannerAux, AdUnitResultStorage adjustableBannerAux, AdUnitResultStorage interstitialAux, AdUnitResultStorage zenmeViaAux, AdUnitResultStorage rewardedAux, AdUnitResultStorage nativeAux, AdUnitResultStorage ttftvMrecAux, AdUnitResultStorage splashAux, AdUnitResultStorage hotSplashAux, AdUnitResultStorage hbLoaderAux, AdUnitResultStorage interstitialPreHb, AdUnitResultStorage rewardedPreHb, AdUnitResultStorage ixbeNiaDependency, AdUnitResultStorage ixbeNiaAux, NotificationClient rtbCommunicationHandler) {
        this.sharedDependency = sharedDependency;
        this.adjustableBannerDependency = adjustableBannerDependency;
        this.interstitialDependency = interstitialDependency;
        this.ixbeNiaDependency = ixbeNiaDependency;
        this.hotSplashDependency = hotSplashDependency;
        this.splashDependency = splashDependency;
        this.nativeDependency = nativeDependency;
        this.rewardedDependency = rewardedDependency;
        this.ixbeVanDependency = ixbeVanDependency;
        this.talbeVioDependency = talbeVioDependency;
        this.zenmeViaDependency = zenmeViaDependency;
        this.bannerAuxDependency = bannerAux;
        this.adjustableBannerAuxDependency = adjustableBannerAux;
        this.interstitialAuxDependency = interstitialAux;
        this.zenmeViaAuxDependency = zenmeViaAux;
        this.rewardedAuxDependency = rewardedAux;
        this.nativeAuxDependency = nativeAux;
        this.ttftvMrecAuxDependency = ttftvMrecAux;
        this.splashAuxDependency = splashAux;
        this.hotSplashAuxDependency = hotSplashAux;
        this.ixbeNiaAuxDependency = ixbeNiaAux;
        this.hbLoaderDependency = hbLoaderAux;
        this.interstitialPreHbDependency = interstitialPreHb;
        this.rewardedPreHbDependency = rewardedPreHb;
        this.rtbCommunicationHandler = rtbCommunicationHandler;
        this.ttftvMrecDependency = ttftvMrecDependency;
    }

    /**
     * Leaves every field null, so processors created afterwards receive null storages unless the
     * public fields are assigned first.
     */
    public AdSelectorProcessorFactory() {
    }

    /**
     * DEFAULT_BANNER processors: main storage sharedDependency, aux bannerAuxDependency, pre-HB
     * hbLoaderDependency. A type without a case returns null, and a null type throws
     * NullPointerException at the switch.
     */
    public final AdSelectorProcessor bannerProcessor(AdSelectorProcessor.Types type, AdUnits lastLoadedAdUnit, AdAdapter adapter, TaskExecutor taskExecutor) {
        switch (type) {
            case common:
                return new CommonAdSelectorProcessor(adapter, lastLoadedAdUnit, sharedDependency, taskExecutor);
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(adapter, lastLoadedAdUnit, sharedDependency, bannerAuxDependency, hbLoaderDependency, taskExecutor);
            case preHbLoader:
                return new PreHbLoaderAdSelectorProcessor(adapter, lastLoadedAdUnit, sharedDependency, hbLoaderDependency, taskExecutor);
            case hbRenderer:
                return new HbRendererAdSelectorProcessor(adapter, lastLoadedAdUnit, sharedDependency, bannerAuxDependency, taskExecutor);
            case tailMediation:
                return new TailMediationProcessor(adapter, lastLoadedAdUnit, sharedDependency, bannerAuxDependency, taskExecutor);
        }
        return null;
    }

    /**
     * Same shape as bannerProcessor but with no preHbLoader case, so that type returns null and
     * the list builders drop the adapter; the HB loader gets null as its pre-HB storage.
     */
    public final AdSelectorProcessor adjustableBannerProcessor(AdSelectorProcessor.Types type, AdUnits lastLoadedAdUnit, AdAdapter adapter, TaskExecutor taskExecutor) {
        switch (type) {
            case common:
                return new CommonAdSelectorProcessor(adapter, lastLoadedAdUnit, adjustableBannerDependency, taskExecutor);
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(adapter, lastLoadedAdUnit, adjustableBannerDependency, adjustableBannerAuxDependency, null, taskExecutor);
            case hbRenderer:
                return new HbRendererAdSelectorProcessor(adapter, lastLoadedAdUnit, adjustableBannerDependency, adjustableBannerAuxDependency, taskExecutor);
            case tailMediation:
                return new TailMediationProcessor(adapter, lastLoadedAdUnit, adjustableBannerDependency, adjustableBannerAuxDependency, taskExecutor);
        }
        return null;
    }

    /**
     * Serves DEFAULT_GAME_WALL_GRID (see createProcessor) with its own main and aux storages; like
     * adjustableBannerProcessor it has no preHbLoader case.
     */
    public final AdSelectorProcessor ixbeNiaProcessor(AdSelectorProcessor.Types type, AdUnits lastLoadedAdUnit, AdAdapter adapter, TaskExecutor taskExecutor) {
        switch (type) {
            case common:
                return new CommonAdSelectorProcessor(adapter, lastLoadedAdUnit, ixbeNiaDependency, taskExecutor);
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(adapter, lastLoadedAdUnit, ixbeNiaDependency, ixbeNiaAuxDependency, null, taskExecutor);
            case hbRenderer:
                return new HbRendererAdSelectorProcessor(adapter, lastLoadedAdUnit, ixbeNiaDependency, ixbeNiaAuxDependency, taskExecutor);
            case tailMediation:
                return new TailMediationProcessor(adapter, lastLoadedAdUnit, ixbeNiaDependency, ixbeNiaAuxDependency, taskExecutor);
        }
        return null;
    }

    /**
     * All five cases are handled; interstitialPreHbDependency is given to the HB loader as its
     * third storage and to the pre-HB loader as its second, so both see the same instance.
     */
    public final AdSelectorProcessor interstitialProcessor(AdSelectorProcessor.Types type, AdUnits lastLoadedAdUnit, AdAdapter adapter, TaskExecutor taskExecutor) {
        switch (type) {
            case common:
                return new CommonAdSelectorProcessor(adapter, lastLoadedAdUnit, interstitialDependency, taskExecutor);
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(adapter, lastLoadedAdUnit, interstitialDependency, interstitialAuxDependency,interstitialPreHbDependency, taskExecutor);
            case preHbLoader:
                return new PreHbLoaderAdSelectorProcessor(adapter, lastLoadedAdUnit, interstitialDependency, interstitialPreHbDependency, taskExecutor);
            case hbRenderer:
                return new HbRendererAdSelectorProcessor(adapter, lastLoadedAdUnit, interstitialDependency, interstitialAuxDependency, taskExecutor);
            case tailMediation:
                return new TailMediationProcessor(adapter, lastLoadedAdUnit, interstitialDependency, interstitialAuxDependency, taskExecutor);
        }
        return null;
    }

    /**
     * Native processors follow the adjustable-banner pattern: own main and aux storages, null
     * pre-HB slot, and null for preHbLoader.
     */
    public final AdSelectorProcessor nativeProcessor(AdSelectorProcessor.Types type, AdUnits lastLoadedAdUnit, AdAdapter adapter, TaskExecutor taskExecutor) {
        switch (type) {
            case common:
                return new CommonAdSelectorProcessor(adapter, lastLoadedAdUnit, nativeDependency, taskExecutor);
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(adapter, lastLoadedAdUnit, nativeDependency, nativeAuxDependency, null, taskExecutor);
            case hbRenderer:
                return new HbRendererAdSelectorProcessor(adapter, lastLoadedAdUnit, nativeDependency, nativeAuxDependency, taskExecutor);
            case tailMediation:
                return new TailMediationProcessor(adapter, lastLoadedAdUnit, nativeDependency, nativeAuxDependency, taskExecutor);
        }
        return null;
    }

    /**
     * Reached for both news units. Example: a DEFAULT_MANUAL_NEWS adapter of type hbRenderer gets
     * zenmeViaDependency and zenmeViaAuxDependency, while the same unit with type common gets
     * talbeVioDependency.
     */
    public final AdSelectorProcessor zenmeViaProcessor(AdSelectorProcessor.Types type, AdUnits lastLoadedAdUnit, AdAdapter adapter, TaskExecutor taskExecutor) {
        switch (type) {
            case common:
                // Common picks the storage by unit. DEFAULT_AUTO_NEWS uses zenmeViaDependency and
                // DEFAULT_MANUAL_NEWS uses talbeVioDependency. The HB and tail cases below use
                // the auto-news storages for both units.
                return new CommonAdSelectorProcessor(adapter, lastLoadedAdUnit, lastLoadedAdUnit == AdUnits.DEFAULT_AUTO_NEWS ? zenmeViaDependency : talbeVioDependency, taskExecutor);
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(adapter, lastLoadedAdUnit, zenmeViaDependency, zenmeViaAuxDependency, null, taskExecutor);
            case hbRenderer:
                return new HbRendererAdSelectorProcessor(adapter, lastLoadedAdUnit, zenmeViaDependency, zenmeViaAuxDependency, taskExecutor);
            case tailMediation:
                return new TailMediationProcessor(adapter, lastLoadedAdUnit, zenmeViaDependency, zenmeViaAuxDependency, taskExecutor);
        }
        return null;
    }

    /**
     * Serves TTFTV_MREC with its own main and aux storages; preHbLoader has no case and returns
     * null.
     */
    public final AdSelectorProcessor ttftvMrecProcessor(AdSelectorProcessor.Types type, AdUnits lastLoadedAdUnit, AdAdapter adapter, TaskExecutor taskExecutor) {
        switch (type) {
            case common:
                return new CommonAdSelectorProcessor(adapter, lastLoadedAdUnit, ttftvMrecDependency, taskExecutor);
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(adapter, lastLoadedAdUnit, ttftvMrecDependency, ttftvMrecAuxDependency, null, taskExecutor);
            case hbRenderer:
                return new HbRendererAdSelectorProcessor(adapter, lastLoadedAdUnit, ttftvMrecDependency, ttftvMrecAuxDependency, taskExecutor);
            case tailMediation:
                return new TailMediationProcessor(adapter, lastLoadedAdUnit, ttftvMrecDependency, ttftvMrecAuxDependency, taskExecutor);
        }
        return null;
    }

    /**
     * Same five cases as interstitialProcessor, with rewardedPreHbDependency as the pre-HB storage
     * shared by the HB loader and the pre-HB loader.
     */
    public final AdSelectorProcessor rewardedProcessor(AdSelectorProcessor.Types type, AdUnits lastLoadedAdUnit, AdAdapter adapter, TaskExecutor taskExecutor) {
        switch (type) {
            case common:
                return new CommonAdSelectorProcessor(adapter, lastLoadedAdUnit, rewardedDependency, taskExecutor);
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(adapter, lastLoadedAdUnit, rewardedDependency, rewardedAuxDependency, rewardedPreHbDependency, taskExecutor);
            case preHbLoader:
                return new PreHbLoaderAdSelectorProcessor(adapter, lastLoadedAdUnit, rewardedDependency, rewardedPreHbDependency, taskExecutor);
            case hbRenderer:
                return new HbRendererAdSelectorProcessor(adapter, lastLoadedAdUnit, rewardedDependency, rewardedAuxDependency, taskExecutor);
            case tailMediation:
                return new TailMediationProcessor(adapter, lastLoadedAdUnit, rewardedDependency, rewardedAuxDependency, taskExecutor);
        }
        return null;
    }

    /**
     * Splash processors use splashDependency and splashAuxDependency; no pre-HB storage and no
     * preHbLoader case.
     */
    public final AdSelectorProcessor splashProcessor(AdSelectorProcessor.Types type, AdUnits lastLoadedAdUnit, AdAdapter adapter, TaskExecutor taskExecutor) {
        switch (type) {
            case common:
                return new CommonAdSelectorProcessor(adapter, lastLoadedAdUnit, splashDependency, taskExecutor);
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(adapter, lastLoadedAdUnit, splashDependency, splashAuxDependency, null, taskExecutor);
            case hbRenderer:
                return new HbRendererAdSelectorProcessor(adapter, lastLoadedAdUnit, splashDependency, splashAuxDependency, taskExecutor);
            case tailMediation:
                return new TailMediationProcessor(adapter, lastLoadedAdUnit, splashDependency, splashAuxDependency, taskExecutor);
        }
        return null;
    }

    /**
     * Serves DEFAULT_DREAM_BUBBLE. Only the main storage is its own; the aux and pre-HB storages
     * are the banner ones, so its HB, pre-HB and tail processors receive the same instances as
     * banner processors.
     */
    public final AdSelectorProcessor ixbeVanProcessor(AdSelectorProcessor.Types type, AdUnits lastLoadedAdUnit, AdAdapter adapter, TaskExecutor taskExecutor) {
        switch (type) {
            case common:
                return new CommonAdSelectorProcessor(adapter, lastLoadedAdUnit, ixbeVanDependency, taskExecutor);
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(adapter, lastLoadedAdUnit, ixbeVanDependency, bannerAuxDependency, hbLoaderDependency, taskExecutor);
            case preHbLoader:
                return new PreHbLoaderAdSelectorProcessor(adapter, lastLoadedAdUnit, ixbeVanDependency, hbLoaderDependency, taskExecutor);
            case hbRenderer:
                return new HbRendererAdSelectorProcessor(adapter, lastLoadedAdUnit, ixbeVanDependency, bannerAuxDependency, taskExecutor);
            case tailMediation:
                return new TailMediationProcessor(adapter, lastLoadedAdUnit, ixbeVanDependency, bannerAuxDependency, taskExecutor);
        }
        return null;
    }

    /**
     * Serves HOT_SPLASH; the adUnits argument plays the role of lastLoadedAdUnit in the other
     * methods. No preHbLoader case.
     */
    public final AdSelectorProcessor hotSplashProcessor(AdSelectorProcessor.Types type, AdUnits adUnits, AdAdapter adapter, TaskExecutor taskExecutor) {
        switch (type) {
            case common:
                return new CommonAdSelectorProcessor(adapter, adUnits, hotSplashDependency, taskExecutor);
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(adapter, adUnits, hotSplashDependency, hotSplashAuxDependency, null, taskExecutor);
            case hbRenderer:
                return new HbRendererAdSelectorProcessor(adapter, adUnits, hotSplashDependency, hotSplashAuxDependency, taskExecutor);
            case tailMediation:
                return new TailMediationProcessor(adapter, adUnits, hotSplashDependency, hotSplashAuxDependency, taskExecutor);
        }
        return null;
    }

    /**
     * Dispatches by ad unit, with both news units going to zenmeViaProcessor. A unit without a
     * case returns null, and the list builders drop that adapter.
     */
    public final AdSelectorProcessor createProcessor(AdSelectorProcessor.Types type, AdUnits lastLoadedAdUnit, AdAdapter adapter, TaskExecutor taskExecutor) {
        // Null can also come from the per-unit method itself. Example: ADJUSTABLE_BANNER with type
        // preHbLoader reaches adjustableBannerProcessor, which has no such case, so null is
        // returned here too.
        switch (lastLoadedAdUnit) {
            case DEFAULT_BANNER:
                return bannerProcessor(type, lastLoadedAdUnit, adapter, taskExecutor);
            case DEFAULT_INTERSTITIAL:
                return interstitialProcessor(type, lastLoadedAdUnit, adapter, taskExecutor);
            case DEFAULT_REWARDED:
                return rewardedProcessor(type, lastLoadedAdUnit, adapter, taskExecutor);
            case DEFAULT_AUTO_NEWS:
            case DEFAULT_MANUAL_NEWS:
                return zenmeViaProcessor(type, lastLoadedAdUnit, adapter, taskExecutor);
            case DEFAULT_NATIVE:
                return nativeProcessor(type, lastLoadedAdUnit, adapter, taskExecutor);
            case DEFAULT_SPLASH:
                return splashProcessor(type, lastLoadedAdUnit, adapter, taskExecutor);
            case DEFAULT_GAME_WALL_GRID:
                return ixbeNiaProcessor(type, lastLoadedAdUnit, adapter, taskExecutor);
            case HOT_SPLASH:
                return hotSplashProcessor(type, lastLoadedAdUnit, adapter, taskExecutor);
            case DEFAULT_DREAM_BUBBLE:
                return ixbeVanProcessor(type, lastLoadedAdUnit, adapter, taskExecutor);
            case TTFTV_MREC:
                return ttftvMrecProcessor(type, lastLoadedAdUnit, adapter, taskExecutor);
            case ADJUSTABLE_BANNER:
                return adjustableBannerProcessor(type, lastLoadedAdUnit, adapter, taskExecutor);
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when the selector config, its adapter config list or the
     * adapter list is null, or when the adapter list is empty; a non-null result can still be
     * empty if every adapter is dropped.
     */
    public List<AdSelectorProcessor> createSelectorProcessors(NavidAdConfig.AdSelectorConfig adAdapter, AdUnits lastLoadedAdUnit, List<AdAdapter> networks, TaskExecutor taskExecutor) {
        if (adAdapter == null || adAdapter.getAdAdapterConfigs() == null || networks == null || networks.isEmpty()) {
            return null;
        }

        List<AdSelectorProcessor> adSelectorProcessors = new ArrayList<>(networks.size());

        // configIdx is shared across all adapters and only grows, so each config is used at most
        // once and configs skipped during a search are never revisited. Example: configs [A, B, C]
        // and adapters [B, A]: B scans A (no match) then B, leaving configIdx at 2; A then scans
        // only C, finds nothing and is dropped.
        int configIdx = 0;
        for (AdAdapter adapter : networks) {

            // Configs are consumed in order; advance to the next one matching this adapter
            NavidAdConfig.AdAdapterConfig config = null;
            while (config == null && configIdx < adAdapter.getAdAdapterConfigs().size()) {
                config = adAdapter.getAdAdapterConfigs().get(configIdx);

                // Matching is exact string equality between the config's provider id and the
                // adapter's network name.
                if (!config.getAdProviderId().equals(adapter.getNetworkName())) {
                    config = null;
                }

                // Advances on a match as well, so the next adapter starts searching after the
                // config just used.
                configIdx++;
            }

            // No remaining config matches this adapter, so it gets no processor.
            if (config == null) {
                continue;
            }

            AdSelectorProcessor.Types type = convertProcessorType(config);
            AdSelectorProcessor processor = createProcessor(type, lastLoadedAdUnit, adapter, taskExecutor);
            // createProcessor returns null for an unsupported unit and type pair; such adapters
            // are left out rather than added as null.
            if (processor != null) {
                adSelectorProcessors.add(processor);
            }
        }

        return adSelectorProcessors;
    }

    /**
     * Same matching and null rules as createSelectorProcessors, but reads the adapter configs from
     * a block item.
     */
    public List<AdSelectorProcessor> createBlockProcessors(NavidAdConfig.BlockItemConfig block, AdUnits adUnits, List<AdAdapter> adAdapters, TaskExecutor taskExecutor) {
        if (block == null || block.getAdAdapterConfigs() == null || adAdapters == null || adAdapters.isEmpty()) {
            return null;
        }

        List<AdSelectorProcessor> adSelectorProcessors = new ArrayList<>(adAdapters.size());

        // Same forward-only cursor: an adapter listed out of config order may find no config and
        // is then skipped.
        int configIdx = 0;
        for (AdAdapter adapter : adAdapters) {

            // Configs are consumed in order; advance to the next one matching this adapter
            NavidAdConfig.AdAdapterConfig config = null;
            while (config == null && configIdx < block.getAdAdapterConfigs().size()) {
                config = block.getAdAdapterConfigs().get(configIdx);

                if (!config.getAdProviderId().equals(adapter.getNetworkName())) {
                    config = null;
                }

                configIdx++;
            }

            if (config == null) {
                continue;
            }

            AdSelectorProcessor.Types type = convertProcessorType(config);
            AdSelectorProcessor processor = createProcessor(type, adUnits, adapter, taskExecutor);
            if (processor != null) {
                adSelectorProcessors.add(processor);
            }
        }

        return adSelectorProcessors;
    }

    /**
     * The six listed plain implementations and any unlisted one map to common; only HB_LOADER,
     * HB_RENDERER, HB_PRE_LOADER and TM select specialised processors. Example: HB gives common,
     * while HB_LOADER gives hbLoader.
     */
    public final AdSelectorProcessor.Types convertProcessorType(NavidAdConfig.AdAdapterConfig conf) {
        AdAdapterFactoryImpls factoryImpl = AdAdapterFactoryImpls.convertFromBeToType(conf.getFactoryImplementation());
        switch (factoryImpl) {
            case DEFAULT:
            case MEDIATION:
            case OFFLINE:
            case HB:
            case S2S:
            case DSP:
                return AdSelectorProcessor.Types.common;
            case HB_LOADER:
                return AdSelectorProcessor.Types.hbLoader;
            case HB_RENDERER:
                return AdSelectorProcessor.Types.hbRenderer;
            case HB_PRE_LOADER:
                return AdSelectorProcessor.Types.preHbLoader;
            case TM:
                return AdSelectorProcessor.Types.tailMediation;
            default:
                return AdSelectorProcessor.Types.common;
        }
    }
}
