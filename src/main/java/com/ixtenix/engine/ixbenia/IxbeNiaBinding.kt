package com.ixtenix.engine.ixbenia

/**
 * The game wall as the engine calls it (getIxbeNiaPlugin()); names follow the engine's plugin.
 */
@Suppress("FunctionName")
interface IxbeNiaBinding {
    fun ShowIxbeNia()
    fun HideIxbeNia()
    fun LoadIxbeNiaIconAds()
    fun ShowIxbeNiaIconAd(adId: String)
    fun StartPublisher(minigameConfiguration: String)
    fun UpdateMinigames(minigameConfiguration: String)
    fun ToggleSfxSound(enabled: Boolean)
}
