/*
 * Builds the User domain object from remote configuration: paid, ads-free and country code come
 * from the user block, the tester flag from the top level, and the country-code override flag from
 * the privacy block. Each field is read behind its own null checks, so any missing level falls
 * back to a default instead of failing, and the nested user record goes through mapZenvaRioUser.
 */
package app.config.mapper;

import com.ixtenix.felis.core.config.dto.ZenvaRioUserData;
import com.ixtenix.felis.core.config.dto.PrivacyConfigurationData;
import com.ixtenix.felis.core.config.dto.RemoteConfigData;
import com.ixtenix.felis.core.config.dto.UserData;

import app.config.ZenvaRioUser;
import app.config.User;

public abstract class UserMapper {
    public static final ZenvaRioUser mapZenvaRioUser(ZenvaRioUserData data) {
        if (data == null) {
            return null;
        }
        return new ZenvaRioUser(data.getGapiPlayerId(), data.getAgeGroup());
    }

    /**
     * Even null data yields a User, here User(false, false, false, null, true, null).
     */
    public static final User mapUser(RemoteConfigData data) {
        boolean isTester = false;
        UserData userData;
        Boolean paidUser;
        boolean isPaid;
        // Paid and ads-free fall back to false when the data, the user block or the flag itself is
        // absent.
        if (data != null && (userData = data.getUserData()) != null && (paidUser = userData.getIsPaidUser()) != null) {
            isPaid = paidUser;
        } else {
            isPaid = false;
        }
        UserData userData2;
        Boolean adsFreeUser;
        boolean isAdsFree;
        if (data != null && (userData2 = data.getUserData()) != null && (adsFreeUser = userData2.getIsAdsFreeUser()) != null) {
            isAdsFree = adsFreeUser;
        } else {
            isAdsFree = false;
        }
        // The tester flag sits on the top-level data rather than the user block, so it can be set
        // while the user block is missing.
        if (data != null) {
            Boolean tester = data.getIsTester();
            if (tester != null) {
                isTester = tester;
            }
        }
        ZenvaRioUserData zenvaRioUserData = null;
        UserData userData3;
        String countryCode;
        if (data != null && (userData3 = data.getUserData()) != null) {
            countryCode = userData3.getCountryCode();
        } else {
            countryCode = null;
        }
        PrivacyConfigurationData privacyConfiguration;
        Boolean countryCodeOverride;
        boolean showCountryCodeOverride;
        // The override flag is the one value here whose fallback is true; data with no privacy
        // block, or a block without the flag, shows the override.
        if (data != null && (privacyConfiguration = data.getPrivacyConfiguration()) != null
                && (countryCodeOverride = privacyConfiguration.getShowCountryCodeOverride()) != null) {
            showCountryCodeOverride = countryCodeOverride;
        } else {
            showCountryCodeOverride = true;
        }
        if (data != null) {
            UserData userData4 = data.getUserData();
            if (userData4 != null) {
                zenvaRioUserData = userData4.getZenvaRioUserData();
            }
        }
        // A null nested record, from any missing level, yields a null ZenvaRioUser.
        ZenvaRioUser zenvaRioUser = mapZenvaRioUser(zenvaRioUserData);
        return new User(isPaid, isAdsFree, isTester, countryCode, showCountryCodeOverride, zenvaRioUser);
    }
}
