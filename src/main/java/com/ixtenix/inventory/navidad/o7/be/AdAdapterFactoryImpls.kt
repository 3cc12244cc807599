package com.ixtenix.inventory.navidad.o7.be

/**
 * How an ad adapter is built, as the backend config names it (its factoryImplementation, e.g.
 * "HB_LOADER"). An empty or unknown name is DEFAULT.
 */
enum class AdAdapterFactoryImpls {
    DEFAULT,
    MEDIATION,
    OFFLINE,
    HB,
    S2S,
    DSP,
    HB_LOADER,
    HB_RENDERER,
    HB_PRE_LOADER,
    TM;

    companion object {
        @JvmStatic
        fun convertFromBeToType(value: String?): AdAdapterFactoryImpls =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: DEFAULT
    }
}
