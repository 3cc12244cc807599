/*
 * Declares storage for AdRendererFactory entries: saving one, listing those of an ad type, and
 * finding one by network, type and placement.
 */
package com.ixtenix.inventory.navidad.o7.services;

import ad.renderer.AdRendererFactory;

import com.ixtenix.inventory.api.core.AdTypes;

import java.util.List;

public interface AdRepository {
    void save(AdRendererFactory adRendererFactory);
    List<AdRendererFactory> findByType(AdTypes adId);
    AdRendererFactory find(String networkId, AdTypes adId, String placement);
}
