package app.config

/**
 * The adUnits list is never null, though individual entries may be null.
 */
data class LanviTecConfig(
        val adUnits: List<String?>
)
