/*
 * Implements the consent snapshot as plain public fields that the nested Builder fills in. The
 * Builder starts every field at a default, each setter overwrites one field and returns the
 * Builder for chaining, and build() copies all ten values into a new instance. An instance made
 * with the public no-argument constructor skips those defaults, so its int codes are 0 and its
 * strings, IBA status and age-gate state are null.
 */
package app.ads.consent;

import com.ixtenix.inventory.api.o7.legislation.AgeGateState;
import com.ixtenix.inventory.navidad.core.adapters.AdapterIbaStatus;

public class AdConsentStateImpl implements AdConsentState {

    /**
     * The fields are public and not final, so any caller can still change a built instance; each
     * getter returns its field as it is.
     */
    public int consentCode;
    public int ccpaCode;
    public String consentString;
    public String uspString;
    public AdapterIbaStatus ibaStatus;
    public int regionCode;
    public int sdkVersion;
    public boolean limitAds;
    public boolean childDirected;
    public AgeGateState ageGateState;

    public AdConsentStateImpl() {
    }

    @Override
    public String getUspString() {
        return uspString;
    }

    @Override
    public boolean isLimitAds() {
        return limitAds;
    }

    @Override
    public int getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public int getRegionCode() {
        return regionCode;
    }

    @Override
    public String getConsentString() {
        return consentString;
    }

    @Override
    public AdapterIbaStatus getIbaStatus() {
        return ibaStatus;
    }

    @Override
    public boolean isChildDirected() {
        return childDirected;
    }

    @Override
    public int getConsentCode() {
        return consentCode;
    }

    /**
     * Returns null only if the field was set to null, either directly or through
     * setAgeGateState(null); the Builder default is UNKNOWN.
     */
    @Override
    public AgeGateState getAgeGateState() {
        return ageGateState;
    }

    @Override
    public int getCcpaCode() {
        return ccpaCode;
    }

    public static class Builder {

        public int consentCode;
        public int ccpaCode;
        public String consentString;
        public String uspString;
        public AdapterIbaStatus ibaStatus;
        public int regionCode;
        public int sdkVersion;
        public boolean limitAds;
        public boolean childDirected;
        public AgeGateState ageGateState;

        /**
         * These are the defaults used when a setter is not called: -1 for both codes, empty
         * strings, IBA_NOT_SET, region 0, SDK version 1, both flags false and age gate UNKNOWN. As
         * a result, build() on a fresh Builder gives a non-null value for every reference field.
         */
        public Builder() {
            consentCode = -1;
            ccpaCode = -1;
            consentString = "";
            uspString = "";
            ibaStatus = AdapterIbaStatus.IBA_NOT_SET;
            regionCode = 0;
            sdkVersion = 1;
            limitAds = false;
            childDirected = false;
            ageGateState = AgeGateState.UNKNOWN;
        }

        public Builder setConsentCode(int consentCode) {
            this.consentCode = consentCode;
            return this;
        }

        public Builder setConsentString(String consentString) {
            this.consentString = consentString;
            return this;
        }

        public Builder setUspString(String uspString) {
            this.uspString = uspString;
            return this;
        }

        public Builder setIbaStatus(AdapterIbaStatus ibaStatus) {
            this.ibaStatus = ibaStatus;
            return this;
        }

        public Builder setSdkVersion(int sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setRegionCode(int regionCode) {
            this.regionCode = regionCode;
            return this;
        }

        public Builder setLimitAds(boolean limitAds) {
            this.limitAds = limitAds;
            return this;
        }

        public Builder setChildDirected(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        /**
         * Setters store their argument without checks, so passing null here replaces the UNKNOWN
         * default with null.
         */
        public Builder setAgeGateState(AgeGateState AgeGateState) {
            this.ageGateState = AgeGateState;
            return this;
        }

        /**
         * Each call creates a new instance from the current values. One Builder can therefore
         * produce several snapshots, and setter calls made later don't change instances that were
         * already built.
         */
        public AdConsentStateImpl build() {
            AdConsentStateImpl adsConsentState = new AdConsentStateImpl();
            adsConsentState.consentCode = this.consentCode;
            adsConsentState.ccpaCode = this.ccpaCode;
            adsConsentState.consentString = this.consentString;
            adsConsentState.ibaStatus = this.ibaStatus;
            adsConsentState.regionCode = this.regionCode;
            adsConsentState.sdkVersion = this.sdkVersion;
            adsConsentState.limitAds = this.limitAds;
            adsConsentState.childDirected = this.childDirected;
            adsConsentState.uspString = this.uspString;
            adsConsentState.ageGateState = this.ageGateState;
            return adsConsentState;
        }
    }
}
