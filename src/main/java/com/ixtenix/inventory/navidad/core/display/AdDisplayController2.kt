package com.ixtenix.inventory.navidad.core.display

import app.ads.display.AdShower

/**
 * The display controller of a fullscreen ad unit (interstitial, splash, rewarded, news, grid):
 * the ad units show through it. InterstitialDisplay is the implementation.
 */
interface AdDisplayController2 : AdShower
