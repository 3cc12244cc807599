package com.ixtenix.inventory.navidad.core.selection

/** Why a selection could not start; loadError is the reason its start-failed event reports. */
enum class AdSelectionLoadErrors(val loadError: String) {
    NO_CONFIGURATION("no-configuration"),
}
