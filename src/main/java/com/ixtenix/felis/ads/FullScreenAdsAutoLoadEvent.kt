/*
 * Names the events that can trigger automatic loading of full-screen ads.
 */
package com.ixtenix.felis.ads

enum class FullScreenAdsAutoLoadEvent {
    OnLoadStart,
    OnLoadFailed,
    OnNewSession,
    OnResume,
    OnShowFinish,
    OnNetworkAvailable,
    OnConfigurationAvailable,
}
