/*
 * Declares queries about regional rules: per-region configuration and policy, a per-region allowed
 * check, a global enabled flag, the current age-gate state and the jurisdiction zones.
 */
package com.ixtenix.inventory.navidad.o7.services;

import com.ixtenix.inventory.api.o7.legislation.AgeGateState;
import com.ixtenix.inventory.api.o7.legislation.JurisdictionZones;

import ad.events.AgeInfo;
import ad.events.ConfigResult;

public interface LegislationService {
    ConfigResult getRegionRules(String region);

    boolean isEnabled();

    boolean isAllowed(String region);

    AgeGateState getAgeGateState();

    JurisdictionZones getJurisdictionZones();

    AgeInfo getRegionPolicy(String region);
}
