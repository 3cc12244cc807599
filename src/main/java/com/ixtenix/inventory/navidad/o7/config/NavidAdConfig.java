/*
 * Holds the ad configuration as a tree of plain value objects. The top-level config lists ad units
 * plus refresh and retry intervals in seconds and a list of event tracking eids. Each ad unit
 * points to one display strategy and to a string-keyed map of selector configs. Each selector
 * holds a list of adapter configs and an optional block config, whose items hold adapter configs
 * of the same type. Most levels have a nested builder that supplies defaults, and build() passes
 * its fields positionally to the constructor. Lists and maps are stored by reference, never
 * copied, so built objects share them with their builder.
 */
package com.ixtenix.inventory.navidad.o7.config;

import androidx.annotation.Keep;

import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class NavidAdConfig implements Serializable {
    /**
     * Public and non-final like the other three top-level fields, so any holder of the config can
     * reassign them after build(). The getters only read whatever value is current.
     */
    public List<AdUnitConfig> adUnits;
    /**
     * Kept in seconds. The millisecond getters derive their values from this field on each call
     * rather than storing a converted copy.
     */
    public Long refreshIntervalSeconds;
    public Long retryIntervalSeconds;
    /**
     * Holds whatever list the builder had at build time, which is an empty ArrayList unless
     * eventTrackingEids(...) replaced it.
     */
    public List<String> eventTrackingEids;

    /**
     * A fresh builder starts with refresh 3600 s, retry 60 s, an empty eids list and null adUnits
     * until adUnits(...) is called.
     */
    public static NavidAdConfigBuilder builder() {
        return new NavidAdConfigBuilder();
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this config and in any
     * builder that still holds the same list.
     */
    public List<AdUnitConfig> getAdUnits() {
        return adUnits;
    }

    public List<String> getEventTrackingEids() {
        return eventTrackingEids;
    }

    /**
     * Unboxes the Long and multiplies in long arithmetic, so large second counts do not overflow
     * int. For the builder default of 3600 s this returns 3,600,000 ms. A null value, set through
     * the builder or the public field, makes the unboxing throw NullPointerException.
     */
    public Long getRefreshIntervalMilliseconds() {
        return refreshIntervalSeconds * 1000L;
    }

    public Long getRefreshIntervalSeconds() {
        return refreshIntervalSeconds;
    }

    /**
     * Same conversion as the refresh getter. The builder default of 60 s gives 60,000 ms, and a
     * null field throws NullPointerException on unboxing.
     */
    public Long getRetryIntervalMilliseconds() {
        return retryIntervalSeconds * 1000L;
    }

    public Long getRetryIntervalSeconds() {
        return retryIntervalSeconds;
    }

    /**
     * Private, so new instances come from NavidAdConfigBuilder.build(). The four values are stored
     * as given, with no null checks and no copying of the lists.
     */
    private NavidAdConfig(List<AdUnitConfig> adUnits, Long refreshIntervalSeconds, Long retryIntervalSeconds, List<String> eventTrackingEids) {
        this.adUnits = adUnits;
        this.refreshIntervalSeconds = refreshIntervalSeconds;
        this.retryIntervalSeconds = retryIntervalSeconds;
        this.eventTrackingEids = eventTrackingEids;
    }

    /**
     * Builds NavidAdConfig objects
     */
    public static class NavidAdConfigBuilder implements Serializable {
        /**
         * Has no default and stays null unless adUnits(...) is called before build().
         */
        private List<AdUnitConfig> adUnits;
        /**
         * Written as 60 * 60L, which gives 3600 seconds (one hour) as a long before boxing.
         */
        private Long refreshIntervalSeconds = 60 * 60L;
        private Long retryIntervalSeconds = 60L;
        /**
         * Each builder creates its own empty list, so separate builders do not share eids. Passing
         * null to eventTrackingEids(...) replaces it with null.
         */
        private List<String> eventTrackingEids = new ArrayList<>();

        public NavidAdConfigBuilder adUnits(List<AdUnitConfig> adUnits) {
            this.adUnits = adUnits;
            return this;
        }

        /**
         * Can be called more than once. Each call returns a new config, but all of them hold the
         * same list instances the builder currently references.
         */
        public NavidAdConfig build() {
            return new NavidAdConfig(adUnits, refreshIntervalSeconds, retryIntervalSeconds, eventTrackingEids);
        }

        public NavidAdConfigBuilder eventTrackingEids(List<String> eventTrackingEids){
	        this.eventTrackingEids = eventTrackingEids;
	        return this;
        }

        /**
         * Accepts null, which build() stores as is. The millisecond getter then fails later, not
         * here.
         */
        public NavidAdConfigBuilder refreshIntervalSeconds(Long refreshIntervalSeconds) {
            this.refreshIntervalSeconds = refreshIntervalSeconds;
            return this;
        }

        public NavidAdConfigBuilder retryIntervalSeconds(Long retryIntervalSeconds) {
            this.retryIntervalSeconds = retryIntervalSeconds;
            return this;
        }

        /**
         * Describes the builder's pending state rather than a built config, and labels both
         * intervals in seconds to match the stored unit.
         */
        public String toString() {
            return "NavidAdConfig.NavidAdConfigBuilder(adUnits=" + this.adUnits + ", refresh time (s)=" + this.refreshIntervalSeconds + ", retry time (s)=" + this.retryIntervalSeconds + ", eventTrackingEids=" + this.eventTrackingEids + ")";
        }
    }

    /**
     * Represents one ad unit.
     */
    public static class AdUnitConfig implements Serializable {
        /**
         * All fields of an ad unit are final and set only by the public constructor, so a built
         * unit's references do not change. The collections they point to can still be modified.
         */
        private final String id;
        private final AdTypes type;
        /**
         * A single strategy object per unit, which the builder's toString dereferences to print
         * its id.
         */
        private final DisplayStrategyConfig displayStrategyConfig;
        /**
         * The map keys come from the caller and are not checked against each AdSelectorConfig's
         * own id.
         */
        private final Map<String, AdSelectorConfig> adSelectorConfigs;
        /**
         * Boxed, so it may be null when the constructor is called directly. AdUnitConfigBuilder
         * presets it to 120.
         */
        private final Integer retryLoadIntervalSecs;
        private final boolean disabledAdLabel;
	    private final boolean loadOnFirstSession;
	    private final boolean enableFirstSelectionReload;

        /**
         * Takes all eight values positionally. The three trailing booleans share a type, so
         * swapping them compiles silently; keep the argument order matched to the parameter list.
         */
        public AdUnitConfig(final String id, final AdTypes type, final DisplayStrategyConfig displayStrategyConfig, final Map<String, AdSelectorConfig> adSelectorConfigs, Integer retryLoadIntervalSecs, boolean disabledAdLabel, boolean loadOnFirstSession, boolean enableFirstSelectionReload) {
            this.id = id;
            this.type = type;
            this.displayStrategyConfig = displayStrategyConfig;
            this.adSelectorConfigs = adSelectorConfigs;
            this.retryLoadIntervalSecs = retryLoadIntervalSecs;
            this.disabledAdLabel = disabledAdLabel;
            this.loadOnFirstSession = loadOnFirstSession;
            this.enableFirstSelectionReload = enableFirstSelectionReload;
        }

        /**
         * The returned builder has retryLoadIntervalSecs set to 120 and every other field at its
         * Java default: null references and false booleans.
         */
        public static AdUnitConfigBuilder builder() {
            return new AdUnitConfigBuilder();
        }

        public Map<String, AdSelectorConfig> getAdSelectorConfigs() {
            return adSelectorConfigs;
        }

        public DisplayStrategyConfig getDisplayStrategyConfig() {
            return displayStrategyConfig;
        }

        public String getId() {
            return id;
        }

        public Integer getRetryLoadIntervalSecs() {
            return retryLoadIntervalSecs;
        }

        public AdTypes getType() {
            return type;
        }

        public boolean isDisabledAdLabel() {
            return disabledAdLabel;
        }

        /**
         * Fields are public and are set by direct assignment, since this builder offers no chained
         * setters.
         */
        public static class AdUnitConfigBuilder {
            public String id;
            public AdTypes type;
            public DisplayStrategyConfig displayStrategyConfig;
            public Map<String, AdSelectorConfig> adSelectorConfigs;
            /**
             * Default retry interval of 120 seconds for a unit.
             */
            public Integer retryLoadIntervalSecs = 120;
            public boolean disabledAdLabel;
	        public boolean loadOnFirstSession;

            public AdUnitConfigBuilder() {
            }

            public String toString() {
                return "NavidAdConfig.AdUnitConfig.AdUnitConfigBuilder(id=" + this.id + ", type=" + this.type + ", displayStrategy=" + this.displayStrategyConfig.getId() + ", adSelectorConfigs=" + this.adSelectorConfigs + ", disableAdLabel=" + this.disabledAdLabel + ", loadOnFirstSession=" + this.loadOnFirstSession + ")";
            }
        }
    }

    /**
     * Represents a banner display strategy
     */
    public static class DisplayStrategyConfig implements Serializable {
        private final String id;
        /**
         * The three numbers are primitive ints, so a built strategy always has concrete values.
         */
        private final int bannerRetryLoadIntervalSecs;
        private final int adapterShowTimeoutSecs;
        private final int bannerLoadCounterLimit;

        /**
         * Parameters are Integer and are unboxed into the int fields, so passing null for any of
         * the three numbers throws NullPointerException during construction.
         */
        public DisplayStrategyConfig(String id, Integer bannerRetryLoadIntervalSecs, Integer adapterShowTimeoutSecs, Integer bannerLoadCounterLimit) {
            this.id = id;
            this.bannerRetryLoadIntervalSecs = bannerRetryLoadIntervalSecs;
            this.adapterShowTimeoutSecs = adapterShowTimeoutSecs;
            this.bannerLoadCounterLimit = bannerLoadCounterLimit;
        }

        /**
         * The returned builder starts with retry 5 s, load counter limit 3 and show timeout 3 s,
         * and a null id.
         */
        public static DisplayStrategyConfigBuilder builder() {
            return new DisplayStrategyConfigBuilder();
        }

        public int getAdapterShowTimeoutSecs() {
            return adapterShowTimeoutSecs;
        }

        public int getBannerLoadCounterLimit() {
            return bannerLoadCounterLimit;
        }

        public int getBannerRetryLoadIntervalSecs() {
            return bannerRetryLoadIntervalSecs;
        }

        public String getId() {
            return id;
        }

        public static class DisplayStrategyConfigBuilder {
            public String id;
            /**
             * Defaults are retry interval 5 s here, banner load counter limit 3 and adapter show
             * timeout 3 s on the next two lines.
             */
            public int bannerRetryLoadIntervalSecs = 5;
            public int bannerLoadCounterLimit = 3;
            public int adapterShowTimeoutSecs = 3;

            public DisplayStrategyConfigBuilder() {
            }

            /**
             * Unboxes the Integer into the int field right here, so a null argument throws at this
             * call and not at build().
             */
            public DisplayStrategyConfigBuilder adapterShowTimeoutSecs(Integer adapterShowTimeoutSecs) {
                this.adapterShowTimeoutSecs = adapterShowTimeoutSecs;
                return this;
            }

            public DisplayStrategyConfigBuilder bannerLoadCounterLimit(Integer bannerLoadCounterLimit) {
                this.bannerLoadCounterLimit = bannerLoadCounterLimit;
                return this;
            }

            /**
             * The parameter name differs from the field, but it sets bannerRetryLoadIntervalSecs.
             */
            public DisplayStrategyConfigBuilder bannerRetryLoadIntervalSecs(Integer retryLoadInterval) {
                this.bannerRetryLoadIntervalSecs = retryLoadInterval;
                return this;
            }

            public DisplayStrategyConfig build() {
                // The id is passed through even when id(...) was never called, leaving it null.
                return new DisplayStrategyConfig(id, this.bannerRetryLoadIntervalSecs, this.adapterShowTimeoutSecs, this.bannerLoadCounterLimit);
            }

            public DisplayStrategyConfigBuilder id(String id) {
                this.id = id;
                return this;
            }
        }
    }

    /**
     * Represents an ad selector
     */
    public static class AdSelectorConfig implements Serializable {
        private final String id;
        /**
         * Every numeric setting is a primitive int, so a built selector never returns null for
         * them, unlike the boxed timeouts on AdAdapterConfig.
         */
        private final int selectorTimeoutSecs;
        private final int adapterLoadTimeoutSecs;
        private final int bannerReloadIntervalSecs;
        private final int bannerRefreshIntervalSecs;
        private final int maxIteration;
        private final int maxStorageSize;
        private final int waterfallPauseSecs;
        private final int adapterExtendedLoadTimeoutSecs;
        /**
         * Typed as Object and stored and returned unchanged; readers must cast to whatever type
         * was supplied.
         */
        private final Object params;
        /**
         * The adapter list is kept as given, and the getter returns the same reference.
         */
        private final List<AdAdapterConfig> adAdapterConfigs;
        private final List<String> stopConditions;
        /**
         * The only non-final field in this class. The shown code still sets it only in the
         * constructor.
         */
        private BlockConfig blockConfig;

        /**
         * Thirteen positional arguments, eight of them ints next to each other, so the builder's
         * build() is the safer way to keep them in order.
         */
        public AdSelectorConfig(final String id, final int selectorTimeoutSecs, final int adapterLoadTimeoutSecs, final int bannerReloadIntervalSecs, final int bannerRefreshIntervalSecs, final int maxIteration, final int maxStorageSize, final int waterfallPauseSecs, final int adapterExtendedLoadTimeoutSecs, final Object params, final List<AdAdapterConfig> adAdapterConfigs, final List<String> stopConditions, final BlockConfig blockConfig) {
            this.id = id;
            this.selectorTimeoutSecs = selectorTimeoutSecs;
            this.adapterLoadTimeoutSecs = adapterLoadTimeoutSecs;
            this.bannerReloadIntervalSecs = bannerReloadIntervalSecs;
            this.bannerRefreshIntervalSecs = bannerRefreshIntervalSecs;
            this.maxIteration = maxIteration;
            this.maxStorageSize = maxStorageSize;
            this.waterfallPauseSecs = waterfallPauseSecs;
            this.adapterExtendedLoadTimeoutSecs = adapterExtendedLoadTimeoutSecs;
            this.params = params;
            this.adAdapterConfigs = adAdapterConfigs;
            this.stopConditions = stopConditions;
            this.blockConfig = blockConfig;
        }
        /**
         * The returned builder carries the defaults 300, 10, 15, 20, 1, 1, 0 and 0 for the eight
         * int settings, and null for id, params, the adapter list, the stop conditions and
         * blockConfig.
         */
        public static AdSelectorConfigBuilder builder() {
            return new AdSelectorConfigBuilder();
        }

        public List<AdAdapterConfig> getAdAdapterConfigs() {
            return adAdapterConfigs;
        }

        public int getAdapterExtendedLoadTimeoutSecs() {
            return adapterExtendedLoadTimeoutSecs;
        }

        public int getAdapterLoadTimeoutSecs() {
            return adapterLoadTimeoutSecs;
        }

        public int getBannerRefreshIntervalSecs() {
            return bannerRefreshIntervalSecs;
        }

        public int getBannerReloadIntervalSecs() {
            return bannerReloadIntervalSecs;
        }

        public BlockConfig getBlockConfig() {
            return blockConfig;
        }

        public String getId() {
            return id;
        }

        public int getMaxIteration() {
            return maxIteration;
        }

        public int getMaxStorageSize() {
            return maxStorageSize;
        }

        public Object getParams() {
            return params;
        }

        public int getSelectorTimeoutSecs() {
            return selectorTimeoutSecs;
        }

        public List<String> getStopConditions() {
            return stopConditions;
        }

        public int getWaterfallPauseSecs() {
            return waterfallPauseSecs;
        }

        public static class AdSelectorConfigBuilder {
            public String id;
            /**
             * Selector timeout defaults to 300 seconds and adapter load timeout to 10 seconds.
             */
            public int selectorTimeoutSecs = 300;
            public int adapterLoadTimeoutSecs = 10;
            /**
             * Banner reload defaults to 15 s and banner refresh to 20 s. Nothing here enforces any
             * ordering between the two.
             */
            public int bannerReloadIntervalSecs = 15;
            public int bannerRefreshIntervalSecs = 20;
            /**
             * maxIteration, maxStorageSize, waterfallPauseSecs, adapterExtendedLoadTimeoutSecs and
             * params have no chained setter, so set them by assigning the public field before
             * build().
             */
            public int maxIteration = 1;
            public int maxStorageSize = 1;
            public int waterfallPauseSecs = 0;
            public int adapterExtendedLoadTimeoutSecs = 0;
            public Object params;
            public List<AdAdapterConfig> adAdapterConfigs;
            public List<String> stopConditions;
            public BlockConfig blockConfig;

            public AdSelectorConfigBuilder() {
            }

            public AdSelectorConfigBuilder adAdapterConfigs(List<AdAdapterConfig> adAdapterConfigs) {
                this.adAdapterConfigs = adAdapterConfigs;
                return this;
            }

            /**
             * Like the other Integer-taking setters here, it unboxes into an int field, so null
             * throws NullPointerException at this call.
             */
            public AdSelectorConfigBuilder adapterLoadTimeoutSecs(Integer adapterLoadTimeoutSecs) {
                this.adapterLoadTimeoutSecs = adapterLoadTimeoutSecs;
                return this;
            }

            public AdSelectorConfigBuilder bannerRefreshIntervalSecs(Integer bannerRefreshIntervalSecs) {
                this.bannerRefreshIntervalSecs = bannerRefreshIntervalSecs;
                return this;
            }

            public AdSelectorConfigBuilder bannerReloadIntervalSecs(Integer bannerReloadIntervalSecs) {
                this.bannerReloadIntervalSecs = bannerReloadIntervalSecs;
                return this;
            }

            public AdSelectorConfigBuilder blockConfig(BlockConfig blockConfig) {
                this.blockConfig = blockConfig;
                return this;
            }

            /**
             * Passes the fields in exactly the constructor's parameter order. Keep both in step
             * when adding a setting.
             */
            public AdSelectorConfig build() {
                return new AdSelectorConfig(id, selectorTimeoutSecs, adapterLoadTimeoutSecs, bannerReloadIntervalSecs, bannerRefreshIntervalSecs, maxIteration, maxStorageSize, waterfallPauseSecs, adapterExtendedLoadTimeoutSecs, params, adAdapterConfigs, stopConditions, blockConfig);
            }

            public AdSelectorConfigBuilder id(String id) {
                this.id = id;
                return this;
            }

            public AdSelectorConfigBuilder selectorTimeoutSecs(Integer selectorTimeoutSecs) {
                this.selectorTimeoutSecs = selectorTimeoutSecs;
                return this;
            }

            /**
             * Stores the list reference. It stays null if never set, and getStopConditions() then
             * returns null.
             */
            public AdSelectorConfigBuilder stopConditions(List<String> stopConditions) {
                this.stopConditions = stopConditions;
                return this;
            }

            public String toString() {
                return "NavidAdConfig.AdSelectorConfig.AdSelectorConfigBuilder(id=" + this.id + ", selectorTimeoutSecs=" + this.selectorTimeoutSecs + ", adapterLoadTimeoutSecs=" + this.adapterLoadTimeoutSecs + ", bannerReloadIntervalSecs=" + this.bannerReloadIntervalSecs + ", bannerRefreshIntervalSecs=" + this.bannerRefreshIntervalSecs + ", params=" + this.params + ", adAdapterConfigs=" + this.adAdapterConfigs + ", stopConditions=" + this.stopConditions + ")";
            }
        }
    }

    /**
     * Represents an ad adapter
     */
    public static class AdAdapterConfig implements Serializable {
        /**
         * Adapter fields are all final and set by the public constructor, except that placement is
         * normalised there.
         */
        private final String sdkId;
        private final String adProviderId;
        private final String factoryImplementation;
        private final String creativeContentType;
        private final boolean iba;
        /**
         * These four timeouts are boxed Integers with no builder default, so they are null unless
         * set, and callers must handle null.
         */
        private final Integer adapterLoadTimeoutSecs;
        private final Integer adapterShowTimeoutSecs;
        private final Integer bannerReloadIntervalSecs;
        private final Integer bannerRefreshIntervalSecs;
        private final List<String> filterList;
        /**
         * Never null after construction, because the constructor swaps a null argument for a new
         * empty HashMap.
         */
        private final Map<String, String> placement;
        /**
         * May be null. getExtObject() substitutes an empty payload for null, but getExt() does
         * not.
         */
        private final RtbAdapterPayload ext;
        /**
         * Kept boxed so an unset value is visible as null. getScore() maps that to 0.0.
         */
        private final Double score;
        private final Double tailMediationAdjustmentFactor;
        private final Double adjustmentFactor;
        private final String priceTarget;
        private final boolean dataSharingAllowed;
        /**
         * Field and getter use this spelling, while the builder's toString labels it
         * adAdapterType.
         */
        private final AdAdapterType acAdapterType;
        /**
         * Gets an empty map when built via the builder with no override, but may be null if passed
         * null directly.
         */
        private final Map<String, Map<String, String>> customAgeSettings;
        /**
         * Primitive, so it defaults to 0 when the builder's setter is not called.
         */
        private final int adExpiryIntervalSeconds;
        private final Double expectedCPM;

        /**
         * Twenty-one positional arguments. expectedCPM is the fourteenth, right after score,
         * although it is the last field declared. build() follows this same order.
         */
        public AdAdapterConfig(final String sdkId, final String adProviderId, final String factoryImplementation, final String creativeContentType, final boolean iba, final Integer adapterLoadTimeoutSecs, final Integer adapterShowTimeoutSecs, final Integer bannerReloadIntervalSecs, final Integer bannerRefreshIntervalSecs,
                               final List<String> filterList, final Map<String, String> placement, final RtbAdapterPayload ext,
                               final Double score, final Double expectedCPM, final Double tailMediationAdjustmentFactor, final Double adjustmentFactor, final String priceTarget, final boolean dataSharingAllowed, final AdAdapterType acAdapterType, final Map<String, Map<String, String>> customAgeSettings, final int adExpiryIntervalSeconds) {
            this.sdkId = sdkId;
            this.adProviderId = adProviderId;
            this.factoryImplementation = factoryImplementation;
            this.creativeContentType = creativeContentType;
            this.iba = iba;
            this.adapterLoadTimeoutSecs = adapterLoadTimeoutSecs;
            this.adapterShowTimeoutSecs = adapterShowTimeoutSecs;
            this.bannerReloadIntervalSecs = bannerReloadIntervalSecs;
            this.bannerRefreshIntervalSecs = bannerRefreshIntervalSecs;
            this.filterList = filterList;
            // empty placement if none is set
            this.placement = null == placement ? new HashMap<>() : placement;
            this.ext = ext;
            this.score = score;
            this.tailMediationAdjustmentFactor = tailMediationAdjustmentFactor;
            this.adjustmentFactor = adjustmentFactor;
            this.priceTarget = priceTarget;
            this.dataSharingAllowed = dataSharingAllowed;
            this.acAdapterType = acAdapterType;
            this.customAgeSettings = customAgeSettings;
            this.adExpiryIntervalSeconds = adExpiryIntervalSeconds;
            this.expectedCPM = expectedCPM;
        }

        public static AdAdapterConfigBuilder builder() {
            return new AdAdapterConfigBuilder();
        }

        public AdAdapterType getAcAdapterType() {
            return acAdapterType;
        }
        public int getAdExpiryIntervalSeconds() {
        	return adExpiryIntervalSeconds;
        }

        public String getAdProviderId() {
            return adProviderId;
        }

        public Integer getAdapterLoadTimeoutSecs() {
            return adapterLoadTimeoutSecs;
        }

        public Integer getAdapterShowTimeoutSecs() {
            return adapterShowTimeoutSecs;
        }

        public Double getAdjustmentFactor() {
            return adjustmentFactor;
        }

        public Integer getBannerRefreshIntervalSecs() {
            return bannerRefreshIntervalSecs;
        }

        public Integer getBannerReloadIntervalSecs() {
            return bannerReloadIntervalSecs;
        }

        public String getCreativeContentType() {
            return creativeContentType;
        }

        public Map<String, Map<String, String>> getCustomAgeSettings() {
            return customAgeSettings;
        }

	    public Double getExpectedCPM() {
		    return expectedCPM;
	    }

        /**
         * Converts the payload through its toMap() on each call. It reads ext directly, so it
         * requires ext to be non-null.
         */
        public Map<String, Object> getExt() {
            return ext.toMap();
        }

        /**
         * When ext is null, it returns a new empty payload that is not stored, so each call gets a
         * separate instance and changes to it are lost.
         */
        public RtbAdapterPayload getExtObject() {
            return null == ext ? new RtbAdapterPayload() : ext;
        }

        public String getFactoryImplementation() {
            return factoryImplementation;
        }

        public List<String> getFilterList() {
            return filterList;
        }

        /**
         * Returns a non-null map, which may be the shared map passed in or the constructor's empty
         * one.
         */
        public Map<String, String> getPlacement() {
            return placement;
        }

        public String getPriceTarget() {
            return priceTarget;
        }

        /**
         * Gets score as a double, protecting caller from NPE if it is not set
         * @return score if it exists, 0.0 if not
         */
        public double getScore() {
            return null != score ? score : 0.0;
        }

        public String getSdkId() {
            return sdkId;
        }

        public Double getTailMediationAdjustmentFactor() {
            return tailMediationAdjustmentFactor;
        }

        public boolean isDataSharingAllowed() {
            return dataSharingAllowed;
        }

        public boolean isIba() {
            return iba;
        }

        /**
         * All fields are public and can be assigned directly. The boolean fields default to false,
         * adExpiryIntervalSeconds to 0 and the other references to null.
         */
        public static class AdAdapterConfigBuilder {
            public String sdkId;
            public String adProviderId;
            public String factoryImplementation;
            public String creativeContentType;
            public boolean iba;
            public Integer adapterLoadTimeoutSecs;
            public Integer adapterShowTimeoutSecs;
            public Integer bannerReloadIntervalSecs;
            public Integer bannerRefreshIntervalSecs;
            public List<String> filterList;
            public Map<String, String> placement;
            public RtbAdapterPayload ext;
            public Double score;
            public Double expectedCPM;
            public Double tailMediationAdjustmentFactor;
            public Double adjustmentFactor;
            public String priceTarget;
            public boolean dataSharingAllowed;
	        public AdAdapterType acAdapterType;
            public int adExpiryIntervalSeconds;

            /**
             * The one preset default in this builder, so built adapters get a non-null
             * customAgeSettings unless customAgeSettings(null) is called.
             */
            public Map<String, Map<String, String>> customAgeSettings = new HashMap<>();

            public AdAdapterConfigBuilder() {
            }

            public AdAdapterConfigBuilder acAdapterType(AdAdapterType adAdapterType) {
                this.acAdapterType = adAdapterType;
                return this;
            }

	        /**
	         * Takes a primitive int, so there is no null case. An unset value reaches the
	         * constructor as 0.
	         */
	        public AdAdapterConfigBuilder adExpiryIntervalSeconds(final int adExpiryIntervalSeconds) {
            	this.adExpiryIntervalSeconds = adExpiryIntervalSeconds;
            	return this;
	        }

            public AdAdapterConfigBuilder adProviderId(String adProviderId) {
                this.adProviderId = adProviderId;
                return this;
            }

            public AdAdapterConfigBuilder adapterLoadTimeoutSecs(Integer adapterLoadTimeoutSecs) {
                this.adapterLoadTimeoutSecs = adapterLoadTimeoutSecs;
                return this;
            }

            public AdAdapterConfigBuilder adapterShowTimeoutSecs(Integer adapterShowTimeoutSecs) {
                this.adapterShowTimeoutSecs = adapterShowTimeoutSecs;
                return this;
            }

            public AdAdapterConfigBuilder adjustmentFactor(Double adjustmentFactor) {
                this.adjustmentFactor = adjustmentFactor;
                return this;
            }

            public AdAdapterConfigBuilder bannerRefreshIntervalSecs(Integer bannerRefreshIntervalSecs) {
                this.bannerRefreshIntervalSecs = bannerRefreshIntervalSecs;
                return this;
            }

            public AdAdapterConfigBuilder bannerReloadIntervalSecs(Integer bannerReloadIntervalSecs) {
                this.bannerReloadIntervalSecs = bannerReloadIntervalSecs;
                return this;
            }

            public AdAdapterConfig build() {
                // Passes score before expectedCPM, matching the constructor's parameter order
                // rather than the field declaration order.
                return new AdAdapterConfig(sdkId, adProviderId, factoryImplementation, creativeContentType, iba, adapterLoadTimeoutSecs, adapterShowTimeoutSecs, bannerReloadIntervalSecs, bannerRefreshIntervalSecs, filterList, placement, ext, score, expectedCPM, tailMediationAdjustmentFactor, adjustmentFactor, priceTarget, dataSharingAllowed, acAdapterType, customAgeSettings, adExpiryIntervalSeconds);
            }

            public AdAdapterConfigBuilder creativeContentType(String creativeContentType) {
                this.creativeContentType = creativeContentType;
                return this;
            }

            /**
             * Replaces the builder's preset empty map outright rather than merging into it.
             */
            public AdAdapterConfigBuilder customAgeSettings(Map<String, Map<String, String>> customAgeSettings) {
                this.customAgeSettings = customAgeSettings;
                return this;
            }

            public AdAdapterConfigBuilder dataSharingAllowed(boolean dataSharingAllowed) {
                this.dataSharingAllowed = dataSharingAllowed;
                return this;
            }

	        public AdAdapterConfigBuilder expectedCPM(final Double expectedCPM) {
            	this.expectedCPM = expectedCPM;
            	return this;
	        }

            /**
             * Accepts null. The built adapter then relies on getExtObject() for a fallback.
             */
            public AdAdapterConfigBuilder ext(RtbAdapterPayload ext) {
                this.ext = ext;
                return this;
            }

            public AdAdapterConfigBuilder factoryImplementation(String factoryImplementation) {
                this.factoryImplementation = factoryImplementation;
                return this;
            }

            public AdAdapterConfigBuilder filterList(List<String> filterList) {
                this.filterList = filterList;
                return this;
            }

            public AdAdapterConfigBuilder iba(boolean iba) {
                this.iba = iba;
                return this;
            }

            /**
             * A null placement here is valid input, since the constructor turns it into an empty
             * map.
             */
            public AdAdapterConfigBuilder placement(Map<String, String> placement) {
                this.placement = placement;
                return this;
            }

            public AdAdapterConfigBuilder priceTarget(String priceTarget) {
                this.priceTarget = priceTarget;
                return this;
            }

            /**
             * Boxed, so score(null) leaves the value unset, and getScore() then returns 0.0.
             */
            public AdAdapterConfigBuilder score(Double score) {
                this.score = score;
                return this;
            }

            public String toString() {
                return "NavidAdConfig.AdAdapterConfig.AdAdapterConfigBuilder(sdkId=" + this.sdkId + ", adProviderId=" + this.adProviderId + ", iba=" + this.iba + ", factoryImplementation=" + this.factoryImplementation + ", creativeContentType=" + this.creativeContentType + ", adapterLoadTimeoutSecs=" + this.adapterLoadTimeoutSecs + ", adapterShowTimeoutSecs=" + this.adapterShowTimeoutSecs + ", bannerReloadIntervalSecs=" + this.bannerReloadIntervalSecs + ", bannerRefreshIntervalSecs=" + this.bannerRefreshIntervalSecs + ", placement=" + this.placement + ", ext=" + this.ext + ", score=" + this.score + ", priceTarget=" + this.priceTarget + ", dataSharingAllowed=" + this.dataSharingAllowed + ", customAgeSettings= " + this.customAgeSettings + ", adAdapterType=" + this.acAdapterType + ")";
            }

            public AdAdapterConfigBuilder sdkId(String sdkId) {
                this.sdkId = sdkId;
                return this;
            }

            public AdAdapterConfigBuilder tailMediationAdjustmentFactor(Double tailMediationAdjustmentFactor) {
                this.tailMediationAdjustmentFactor = tailMediationAdjustmentFactor;
                return this;
            }
        }
    }

    /**
     * Represents a Block Config
     */
    public static class BlockConfig implements Serializable {
        /**
         * Holds the block's items in the order given. The list reference is kept without copying.
         */
        private final List<BlockItemConfig> blockConfigs;

        /**
         * Stores the list as given, including null, which getBlockConfigs() then returns
         * unchanged.
         */
        public BlockConfig(final List<BlockItemConfig> blockConfigs) {
            this.blockConfigs = blockConfigs;
        }

        public static BlockConfigBuilder builder() {
            return new BlockConfigBuilder();
        }

        public List<BlockItemConfig> getBlockConfigs() {
            return blockConfigs;
        }

        public static class BlockConfigBuilder {
            /**
             * Public and null until blockConfigs(...) is called or the field is assigned.
             */
            public List<BlockItemConfig> blockConfigs;

            public BlockConfigBuilder blockConfigs(List<BlockItemConfig> blockConfigs) {
                this.blockConfigs = blockConfigs;
                return this;
            }

            /**
             * Produces a BlockConfig even when no list was set, in which case the built object
             * holds null.
             */
            public BlockConfig build() {
                return new BlockConfig(blockConfigs);
            }
        }
    }

    /**
     * Represents a Block Item Config
     */
    public static class BlockItemConfig implements Serializable {
        /**
         * Each block item carries its own id, an implementation id, an optional boxed adjustment
         * factor and its own adapter list.
         */
        private final String id;
        private final String implementationId;
        /**
         * Boxed Double, so null means it was not supplied. No default is applied in this class.
         */
        private final Double adjustmentFactor;
        /**
         * Uses the same AdAdapterConfig type as AdSelectorConfig, so adapter settings and their
         * defaults behave the same inside a block.
         */
        private final List<AdAdapterConfig> adAdapterConfigs;

        /**
         * Takes all four values positionally and stores them unchanged, with no null checks or
         * copying.
         */
        public BlockItemConfig(final String id, final String implementationId, final Double adjustmentFactor, final List<AdAdapterConfig> adAdapterConfigs) {
            this.id = id;
            this.implementationId = implementationId;
            this.adjustmentFactor = adjustmentFactor;
            this.adAdapterConfigs = adAdapterConfigs;
        }

        public static BlockItemConfigBuilder builder() {
            return new BlockItemConfigBuilder();
        }

        public List<AdAdapterConfig> getAdAdapterConfigs() {
            return adAdapterConfigs;
        }

        public Double getAdjustmentFactor() {
            return adjustmentFactor;
        }

        public String getId() {
            return id;
        }

        public String getImplementationId() {
            return implementationId;
        }

        public static class BlockItemConfigBuilder {

        }
    }
}
