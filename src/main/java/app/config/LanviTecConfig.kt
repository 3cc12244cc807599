package app.config

/**
 * The adUnits list is never null.
 */
data class LanviTecConfig(
        val adUnits: List<AdUnit>
)
