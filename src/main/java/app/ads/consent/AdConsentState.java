/*
 * Read-only contract for an ad consent snapshot: numeric codes, consent and USP strings, IBA
 * status, ad-limit and child-directed flags, and a nullable age-gate state.
 */
package app.ads.consent;

import androidx.annotation.Nullable;

import com.ixtenix.inventory.api.o7.legislation.AgeGateState;
import com.ixtenix.inventory.navidad.core.adapters.AdapterIbaStatus;

public interface AdConsentState {
    int getCcpaCode();
    int getConsentCode();
    String getConsentString();
    String getUspString();
    int getSdkVersion();
    int getRegionCode();
    AdapterIbaStatus getIbaStatus();
    boolean isLimitAds();
    boolean isChildDirected();

    @Nullable
    AgeGateState getAgeGateState();
}
