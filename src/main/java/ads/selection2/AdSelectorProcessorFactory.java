/*
 * Builds the selector processors for one ad unit from a list of adapters and their configs.
 * createProcessors and createBlockProcessors pair each adapter with its config by provider id, and
 * toSelectorType turns that config's factory implementation into a processor type. createProcessor
 * then routes on the unit to a per-unit method that picks the processor class by type. Each
 * per-unit method hands the new processor storages held in this factory's fields, so processors
 * built here for a unit share those storage objects. Combinations a unit does not handle yield
 * null and are left out of the returned list.
 */
package ads.selection2;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotifier;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor;
import com.ixtenix.inventory.navidad.core.selection.processors.CommonAdSelectorProcessor;
import com.ixtenix.inventory.navidad.core.selection.processors.HbLoaderAdSelectorProcessor;
import com.ixtenix.inventory.navidad.core.selection.processors.HbRendererProcessor;
import com.ixtenix.inventory.navidad.core.selection.processors.PreHbLoaderProcessor;
import com.ixtenix.inventory.navidad.core.selection.processors.TailMediationProcessor;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig;
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig;
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem;

import app.inventory.storage.AdStorage;

import java.util.ArrayList;
import java.util.List;

public class AdSelectorProcessorFactory {
    /**
     * Storage fields are public and non-final, and each per-unit method reads them when it runs,
     * so reassigning one affects only processors created afterwards. A Base field is always the
     * first storage a processor receives; Hb and PreHb fields fill the later storage slots.
     */
    public AdStorage bannerBase;
    public AdStorage interstitialBase;
    public AdStorage rewardedBase;
    public AdStorage mrecBase;
    public AdStorage splashBase;
    public AdStorage hotSplashBase;
    /**
     * zenmeViaBase backs DEFAULT_AUTO_NEWS common processors and both news units for every other
     * type; talbeVioBase backs only DEFAULT_MANUAL_NEWS common processors.
     */
    public AdStorage zenmeViaBase;
    public AdStorage talbeVioBase;
    public AdStorage nativeBase;
    public AdStorage ixbeVanBase;
    /**
     * newsHb serves both news units for every type except common.
     */
    public AdStorage newsHb;
    public AdStorage bannerHb;
    public AdStorage interstitialHb;
    public AdStorage rewardedHb;
    public AdStorage nativeHb;
    public AdStorage mrecHb;
    public AdStorage splashHb;
    public AdStorage hotSplashHb;
    /**
     * PreHb storages exist only for banner, interstitial and rewarded; ixbeVan borrows
     * bannerPreHb, and the other units pass null to hbLoader.
     */
    public AdStorage bannerPreHb;
    public AdStorage interstitialPreHb;
    public AdStorage rewardedPreHb;
    /**
     * ixbeNiaBase and ixbeNiaHb feed only DEFAULT_GAME_WALL_GRID processors, while ixbeVanBase
     * serves DEFAULT_DREAM_BUBBLE alongside the banner HB storages.
     */
    public AdStorage ixbeNiaBase;
    public AdStorage ixbeNiaHb;
    public RtbNotifier rtbHandler;

    /**
     * Parameter order differs from field order. zenmeViaBase, talbeVioBase and ixbeVanBase
     * come before rewardedBase, and newsHb sits between interstitialHb and rewardedHb. Every
     * storage is an AdStorage, so callers must follow this order; a swap still compiles.
     */
    public AdSelectorProcessorFactory(
        AdStorage bannerBase,
        AdStorage interstitialBase,
        AdStorage zenmeViaBase,
        AdStorage talbeVioBase,
        AdStorage ixbeVanBase,
        AdStorage rewardedBase,
        AdStorage nativeBase,
        AdStorage mrecBase,
        AdStorage splashBase,
        AdStorage hotSplashBase,
        AdStorage bannerHb,
        AdStorage interstitialHb,
        AdStorage newsHb,
        AdStorage rewardedHb,
        AdStorage nativeHb,
        AdStorage mrecHb,
        AdStorage splashHb,
        AdStorage hotSplashHb,
        AdStorage bannerPreHb,
        AdStorage interstitialPreHb,
        AdStorage rewardedPreHb,
        AdStorage ixbeNiaBase,
        AdStorage ixbeNiaHb,
        RtbNotifier rtbHandler
    ) {
        // Assignments go by name, so the differing parameter order changes nothing once the caller
        // has passed each storage in its right position.
        this.bannerBase = bannerBase;
        this.interstitialBase = interstitialBase;
        this.rewardedBase = rewardedBase;
        this.mrecBase = mrecBase;
        this.splashBase = splashBase;
        this.hotSplashBase = hotSplashBase;
        this.zenmeViaBase = zenmeViaBase;
        this.talbeVioBase = talbeVioBase;
        this.ixbeVanBase = ixbeVanBase;
        this.nativeBase = nativeBase;
        this.newsHb = newsHb;
        this.bannerHb = bannerHb;
        this.interstitialHb = interstitialHb;
        this.rewardedHb = rewardedHb;
        this.nativeHb = nativeHb;
        this.mrecHb = mrecHb;
        this.splashHb = splashHb;
        this.hotSplashHb = hotSplashHb;
        this.bannerPreHb = bannerPreHb;
        this.interstitialPreHb = interstitialPreHb;
        this.rewardedPreHb = rewardedPreHb;
        this.ixbeNiaBase = ixbeNiaBase;
        this.ixbeNiaHb = ixbeNiaHb;
        this.rtbHandler = rtbHandler;
    }

    /**
     * Returns null, not an empty list, when the selector config or its enabled config list is
     * null, or the adapter list is null or empty; otherwise returns a list, possibly empty,
     * holding at most one processor per adapter in adapter order.
     */
    public List<AdSelectorProcessor> createProcessors(
        AdSelectorConfig adSelectorConfig,
        AdUnits adUnit,
        List<AdAdapter> adAdapters,
        TaskExecutorService executorService
    ) {
        if (adSelectorConfig == null || adSelectorConfig.enabledAdAdapterConfigs() == null
            || adAdapters == null || adAdapters.isEmpty()) {
            // Callers must tell this null apart from the empty list that a run with no matches
            // returns.
            return null;
        }

        // Capacity is the adapter count, the most this list can reach.
        final List<AdSelectorProcessor> processors = new ArrayList<>(adAdapters.size());
        // Example with enabled configs [A, B, C] and adapters [B, A, C]: adapter B checks A, then
        // B, and matches, leaving index at 2; adapter A checks C, fails and leaves index at 3;
        // adapter C finds the list used up. Only B gets a processor, so adapters must follow the
        // relative order of their configs. Two adapters with the same provider id take successive
        // matching configs.
        int index = 0;
        for (final AdAdapter adAdapter : adAdapters) {
            // Reset for each adapter, so a scan that finds nothing leaves it null and no processor
            // is made.
            AdAdapterConfig adAdapterConfig = null;
            // configs are matched to adapters in order; the index is not reset between adapters
            while (adAdapterConfig == null && index < adSelectorConfig.enabledAdAdapterConfigs().size()) {
                adAdapterConfig = adSelectorConfig.enabledAdAdapterConfigs().get(index);
                // equals is called on the config's provider id, so a config whose id is null
                // throws NullPointerException here.
                if (!adAdapterConfig.getAdProviderId().equals(adAdapter.getAdProviderId())) {
                    adAdapterConfig = null;
                }
                // Advances on every checked config, the match included, so the next adapter's scan
                // starts just past it.
                index ++;
            }
            // A null config means the cursor reached the end; since the cursor never moves back,
            // every later adapter also gets no config.
            if (adAdapterConfig != null) {
                final AdSelectorProcessor processor = createProcessor(
                    toSelectorType(adAdapterConfig),
                    adUnit,
                    adAdapter,
                    executorService
                );
                // createProcessor returns null for a unit or type it does not route; that adapter
                // is skipped and the rest still get processors.
                if (processor != null) {
                    processors.add(processor);
                }
            }

        }
        return processors;
    }

    /**
     * Same cursor matching and null-return rules as createProcessors, but over the block item's
     * active adapter configs, with a fresh cursor per call; adapters must follow the block's
     * config order.
     */
    public List<AdSelectorProcessor> createBlockProcessors(
            final BlockConfigurationItem blockConfigurationItem,
            final AdUnits adUnit,
            final List<AdAdapter> adAdapters,
            final TaskExecutorService executorService
    ) {
        if (blockConfigurationItem == null || blockConfigurationItem.getActiveAdAdapterConfigs() == null
                || adAdapters == null || adAdapters.isEmpty()) {
            return null;
        }
        final List<AdSelectorProcessor> processors = new ArrayList<>(adAdapters.size());
        int index = 0;
        for (final AdAdapter adAdapter : adAdapters) {
            AdAdapterConfig adAdapterConfig = null;
            // getActiveAdAdapterConfigs is called again on every step, so the item must return the
            // same list for the whole scan.
            while (adAdapterConfig == null && index < blockConfigurationItem.getActiveAdAdapterConfigs().size()) {
                adAdapterConfig = blockConfigurationItem.getActiveAdAdapterConfigs().get(index);
                if (!adAdapterConfig.getAdProviderId().equals(adAdapter.getAdProviderId())) {
                    adAdapterConfig = null;
                }
                index ++;
            }
            if (adAdapterConfig != null) {
                final AdSelectorProcessor processor = createProcessor(
                        toSelectorType(adAdapterConfig),
                        adUnit,
                        adAdapter,
                        executorService
                );
                if (processor != null) {
                    processors.add(processor);
                }
            }

        }
        return processors;
    }

    /**
     * Both news units go to newsProcessor with adUnit unchanged, and newsProcessor reads it to
     * pick the common storage. DEFAULT_GAME_WALL_GRID uses the ixbeNia storages and
     * DEFAULT_DREAM_BUBBLE the ixbeVan one. Any other unit returns null, and a null adUnit throws
     * NullPointerException at the switch.
     */
    public final AdSelectorProcessor createProcessor(
        AdSelectorProcessor.Types processorType,
        AdUnits adUnit,
        AdAdapter adAdapter,
        TaskExecutorService executorService
    ) {
        switch (adUnit) {
            case DEFAULT_BANNER:
                return bannerProcessor(
                    processorType,
                    adUnit,
                    adAdapter,
                    executorService
                );
            case DEFAULT_INTERSTITIAL:
                return interstitialProcessor(
                    processorType,
                    adUnit,
                    adAdapter,
                    executorService
                );
            case DEFAULT_REWARDED:
                return rewardedProcessor(
                    processorType,
                    adUnit,
                    adAdapter,
                    executorService
                );
            case DEFAULT_NATIVE:
                return nativeProcessor(
                    processorType,
                    adUnit,
                    adAdapter,
                    executorService
                );
            case DEFAULT_SPLASH:
                return splashProcessor(
                    processorType,
                    adUnit,
                    adAdapter,
                    executorService
                );
            case HOT_SPLASH:
                return hotSplashProcessor(
                    processorType,
                    adUnit,
                    adAdapter,
                    executorService
                );
            case TTFTV_MREC:
                return mrecProcessor(
                    processorType,
                    adUnit,
                    adAdapter,
                    executorService
                );
            case DEFAULT_AUTO_NEWS:
                return newsProcessor(
                    processorType,
                    adUnit,
                    adAdapter,
                    executorService
                );
            case DEFAULT_MANUAL_NEWS:
                return newsProcessor(
                    processorType,
                    adUnit,
                    adAdapter,
                    executorService
                );
            case DEFAULT_GAME_WALL_GRID:
                return ixbeNiaProcessor(
                        processorType,
                        adUnit,
                        adAdapter,
                        executorService
                );
            case DEFAULT_DREAM_BUBBLE:
                return ixbeVanProcessor(
                        processorType,
                        adUnit,
                        adAdapter,
                        executorService
                );
            default:
                return null;
        }
    }

    /**
     * Banner covers five processor types: common gets bannerBase alone, hbLoader gets bannerBase,
     * bannerHb and bannerPreHb, and preHbLoader gets bannerBase and bannerPreHb. hbRenderer and
     * tailMediation get bannerBase and bannerHb. Any other type returns null.
     */
    public final AdSelectorProcessor bannerProcessor(
            AdSelectorProcessor.Types processorType,
            AdUnits adUnit,
            AdAdapter adAdapter,
            TaskExecutorService executorService
    ) {
        switch (processorType) {
            case common:
                return new CommonAdSelectorProcessor(
                            adAdapter,
                            adUnit,
                            bannerBase,
                            executorService
                       );
            // For hbLoader the argument order is base, then HB, then pre-HB storage; all are
            // AdStorage, so a swap would still compile.
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(
                        adAdapter,
                        adUnit,
                        bannerBase,
                        bannerHb,
                        bannerPreHb,
                        executorService
                );
            case preHbLoader:
                return new PreHbLoaderProcessor(
                        adAdapter,
                        adUnit,
                        bannerBase,
                        bannerPreHb,
                        executorService
                );
            case hbRenderer:
                return new HbRendererProcessor(
                        adAdapter,
                        adUnit,
                        bannerBase,
                        bannerHb,
                        executorService
                );
            // tailMediation takes the same base and HB storages as hbRenderer; only the processor
            // class differs.
            case tailMediation:
                return new TailMediationProcessor(
                        adAdapter,
                        adUnit,
                        bannerBase,
                        bannerHb,
                        executorService
                );
            default:
                return null;
        }
    }

    /**
     * Same layout as bannerProcessor over the interstitial fields, including a preHbLoader case
     * fed by interstitialPreHb.
     */
    public final AdSelectorProcessor interstitialProcessor(
            AdSelectorProcessor.Types processorType,
            AdUnits adUnit,
            AdAdapter adAdapter,
            TaskExecutorService executorService
    ) {
        switch (processorType) {
            case common:
                return new CommonAdSelectorProcessor(
                        adAdapter,
                        adUnit,
                        interstitialBase,
                        executorService
                );
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(
                        adAdapter,
                        adUnit,
                        interstitialBase,
                        interstitialHb,
                        interstitialPreHb,
                        executorService
                );
            case preHbLoader:
                return new PreHbLoaderProcessor(
                        adAdapter,
                        adUnit,
                        interstitialBase,
                        interstitialPreHb,
                        executorService
                );
            case hbRenderer:
                return new HbRendererProcessor(
                        adAdapter,
                        adUnit,
                        interstitialBase,
                        interstitialHb,
                        executorService
                );
            case tailMediation:
                return new TailMediationProcessor(
                        adAdapter,
                        adUnit,
                        interstitialBase,
                        interstitialHb,
                        executorService
                );
            default:
                return null;
        }
    }

    /**
     * No preHbLoader case, so a preHbLoader config on this unit gives null and createProcessors
     * drops the adapter. This factory holds no native pre-HB storage, so hbLoader receives null in
     * that slot.
     */
    public final AdSelectorProcessor nativeProcessor(
            AdSelectorProcessor.Types processorType,
            AdUnits adUnit,
            AdAdapter adAdapter,
            TaskExecutorService executorService
    ) {
        switch (processorType) {
            case common:
                return new CommonAdSelectorProcessor(
                        adAdapter,
                        adUnit,
                        nativeBase,
                        executorService
                );
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(
                        adAdapter,
                        adUnit,
                        nativeBase,
                        nativeHb,
                        null,
                        executorService
                );
            case hbRenderer:
                return new HbRendererProcessor(
                        adAdapter,
                        adUnit,
                        nativeBase,
                        nativeHb,
                        executorService
                );
            case tailMediation:
                return new TailMediationProcessor(
                        adAdapter,
                        adUnit,
                        nativeBase,
                        nativeHb,
                        executorService
                );
            default:
                return null;
        }
    }

    /**
     * Mirrors nativeProcessor with mrecBase and mrecHb: no preHbLoader case, and null for the
     * hbLoader pre-HB slot.
     */
    public final AdSelectorProcessor mrecProcessor(
            AdSelectorProcessor.Types processorType,
            AdUnits adUnit,
            AdAdapter adAdapter,
            TaskExecutorService executorService
    ) {
        switch (processorType) {
            case common:
                return new CommonAdSelectorProcessor(
                        adAdapter,
                        adUnit,
                        mrecBase,
                        executorService
                );
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(
                        adAdapter,
                        adUnit,
                        mrecBase,
                        mrecHb,
                        null,
                        executorService
                );
            case hbRenderer:
                return new HbRendererProcessor(
                        adAdapter,
                        adUnit,
                        mrecBase,
                        mrecHb,
                        executorService
                );
            case tailMediation:
                return new TailMediationProcessor(
                        adAdapter,
                        adUnit,
                        mrecBase,
                        mrecHb,
                        executorService
                );
            default:
                return null;
        }
    }

    /**
     * ixbeVanBase is the base storage, but the HB and pre-HB slots take bannerHb and bannerPreHb.
     * These processors therefore share those storage objects with banner processors, and
     * reassigning a banner Hb or PreHb field changes what this unit gets from then on.
     */
    public final AdSelectorProcessor ixbeVanProcessor(
            AdSelectorProcessor.Types processorType,
            AdUnits adUnit,
            AdAdapter adAdapter,
            TaskExecutorService executorService
    ) {
        switch (processorType) {
            case common:
                return new CommonAdSelectorProcessor(
                        adAdapter,
                        adUnit,
                        ixbeVanBase,
                        executorService
                );
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(
                        adAdapter,
                        adUnit,
                        ixbeVanBase,
                        bannerHb,
                        bannerPreHb,
                        executorService
                );
            case preHbLoader:
                return new PreHbLoaderProcessor(
                        adAdapter,
                        adUnit,
                        ixbeVanBase,
                        bannerPreHb,
                        executorService
                );
            case hbRenderer:
                return new HbRendererProcessor(
                        adAdapter,
                        adUnit,
                        ixbeVanBase,
                        bannerHb,
                        executorService
                );
            case tailMediation:
                return new TailMediationProcessor(
                        adAdapter,
                        adUnit,
                        ixbeVanBase,
                        bannerHb,
                        executorService
                );
            default:
                return null;
        }
    }

    /**
     * No preHbLoader case. For common, the unit chooses between zenmeViaBase and talbeVioBase.
     */
    public final AdSelectorProcessor newsProcessor(
            AdSelectorProcessor.Types processorType,
            AdUnits adUnit,
            AdAdapter adAdapter,
            TaskExecutorService executorService
    ) {
        // Only common tells the two news units apart. hbLoader, hbRenderer and tailMediation
        // always pair zenmeViaBase with newsHb, so a DEFAULT_MANUAL_NEWS processor of those types
        // also gets zenmeViaBase, and hbLoader receives null for pre-HB.
        switch (processorType) {
            case common:
                return new CommonAdSelectorProcessor(
                        adAdapter,
                        adUnit,
                        (adUnit==AdUnits.DEFAULT_AUTO_NEWS)?zenmeViaBase: talbeVioBase,
                        executorService
                );
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(
                        adAdapter,
                        adUnit,
                        zenmeViaBase,
                        newsHb,
                        null,
                        executorService
                );
            case hbRenderer:
                return new HbRendererProcessor(
                        adAdapter,
                        adUnit,
                        zenmeViaBase,
                        newsHb,
                        executorService
                );
            case tailMediation:
                return new TailMediationProcessor(
                        adAdapter,
                        adUnit,
                        zenmeViaBase,
                        newsHb,
                        executorService
                );
            default:
                return null;
        }
    }
    /**
     * Same shape as splash and native: ixbeNiaBase with ixbeNiaHb, no preHbLoader case, and null
     * in the hbLoader pre-HB slot.
     */
    public final AdSelectorProcessor ixbeNiaProcessor(
            AdSelectorProcessor.Types processorType,
            AdUnits adUnit,
            AdAdapter adAdapter,
            TaskExecutorService executorService
    ) {
        switch (processorType) {
            case common:
                return new CommonAdSelectorProcessor(
                        adAdapter,
                        adUnit,
                        ixbeNiaBase,
                        executorService
                );
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(
                        adAdapter,
                        adUnit,
                        ixbeNiaBase,
                        ixbeNiaHb,
                        null,
                        executorService
                );
            case hbRenderer:
                return new HbRendererProcessor(
                        adAdapter,
                        adUnit,
                        ixbeNiaBase,
                        ixbeNiaHb,
                        executorService
                );
            case tailMediation:
                return new TailMediationProcessor(
                        adAdapter,
                        adUnit,
                        ixbeNiaBase,
                        ixbeNiaHb,
                        executorService
                );
            default:
                return null;
        }
    }

    /**
     * Like banner and interstitial, rewarded has a preHbLoader case, pairing rewardedBase with
     * rewardedPreHb; hbLoader is the only type that receives all three rewarded storages.
     */
    public final AdSelectorProcessor rewardedProcessor(
            AdSelectorProcessor.Types processorType,
            AdUnits adUnit,
            AdAdapter adAdapter,
            TaskExecutorService executorService
    ) {
        switch (processorType) {
            case common:
                return new CommonAdSelectorProcessor(
                        adAdapter,
                        adUnit,
                        rewardedBase,
                        executorService
                );
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(
                        adAdapter,
                        adUnit,
                        rewardedBase,
                        rewardedHb,
                        rewardedPreHb,
                        executorService
                );
            case preHbLoader:
                return new PreHbLoaderProcessor(
                        adAdapter,
                        adUnit,
                        rewardedBase,
                        rewardedPreHb,
                        executorService
                );
            case hbRenderer:
                return new HbRendererProcessor(
                        adAdapter,
                        adUnit,
                        rewardedBase,
                        rewardedHb,
                        executorService
                );
            case tailMediation:
                return new TailMediationProcessor(
                        adAdapter,
                        adUnit,
                        rewardedBase,
                        rewardedHb,
                        executorService
                );
            default:
                return null;
        }
    }


    /**
     * No preHbLoader case; hbLoader gets splashBase, splashHb and null for pre-HB.
     */
    public final AdSelectorProcessor splashProcessor(
            AdSelectorProcessor.Types processorType,
            AdUnits adUnit,
            AdAdapter adAdapter,
            TaskExecutorService executorService
    ) {
        switch (processorType) {
            case common:
                return new CommonAdSelectorProcessor(
                        adAdapter,
                        adUnit,
                        splashBase,
                        executorService
                );
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(
                        adAdapter,
                        adUnit,
                        splashBase,
                        splashHb,
                        null,
                        executorService
                );
            case hbRenderer:
                return new HbRendererProcessor(
                        adAdapter,
                        adUnit,
                        splashBase,
                        splashHb,
                        executorService
                );
            case tailMediation:
                return new TailMediationProcessor(
                        adAdapter,
                        adUnit,
                        splashBase,
                        splashHb,
                        executorService
                );
            default:
                return null;
        }
    }

    /**
     * Uses the hotSplash fields, which are separate from the splash ones, so hot and regular
     * splash processors share storage only if the same object was passed for both.
     */
    public final AdSelectorProcessor hotSplashProcessor(
        AdSelectorProcessor.Types processorType,
        AdUnits adUnit,
        AdAdapter adAdapter,
        TaskExecutorService executorService
    ) {
        switch (processorType) {
            case common:
                return new CommonAdSelectorProcessor(
                    adAdapter,
                    adUnit,
                    hotSplashBase,
                    executorService
                );
            case hbLoader:
                return new HbLoaderAdSelectorProcessor(
                    adAdapter,
                    adUnit,
                    hotSplashBase,
                    hotSplashHb,
                    null,
                    executorService
                );
            case hbRenderer:
                return new HbRendererProcessor(
                    adAdapter,
                    adUnit,
                    hotSplashBase,
                    hotSplashHb,
                    executorService
                );
            case tailMediation:
                return new TailMediationProcessor(
                    adAdapter,
                    adUnit,
                    hotSplashBase,
                    hotSplashHb,
                    executorService
                );
            default:
                return null;
        }
    }

    /**
     * Each converted value gives a type: DEFAULT, HB, OFFLINE, S2S, DSP and any unlisted value map
     * to common, while HB_LOADER, HB_PRE_LOADER, HB_RENDERER and TM get their own. Example: an
     * HB_PRE_LOADER config on a native unit maps to preHbLoader; nativeProcessor has no such case,
     * so createProcessors drops that adapter.
     */
    public final AdSelectorProcessor.Types toSelectorType(AdAdapterConfig adAdapterConfig) {
        switch (AdAdapterFactoryImpls.convertFromBeToType(adAdapterConfig.getFactoryImplementation())) {
            case DEFAULT:
                return AdSelectorProcessor.Types.common;
            case HB:
                // HB maps to common, not to any of the HB processor types.
                return AdSelectorProcessor.Types.common;
            case HB_LOADER:
                return AdSelectorProcessor.Types.hbLoader;
            case HB_PRE_LOADER:
                return AdSelectorProcessor.Types.preHbLoader;
            case HB_RENDERER:
                return AdSelectorProcessor.Types.hbRenderer;
            case OFFLINE:
                return AdSelectorProcessor.Types.common;
            case TM:
                return AdSelectorProcessor.Types.tailMediation;
            case S2S:
                return AdSelectorProcessor.Types.common;
            case DSP:
                return AdSelectorProcessor.Types.common;
            default:
                return AdSelectorProcessor.Types.common;
        }
    }

}
