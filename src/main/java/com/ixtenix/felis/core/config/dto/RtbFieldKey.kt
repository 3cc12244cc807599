/*
 * Lists RTB field keys, each tied to a fixed string held in systemName.
 */
package com.ixtenix.felis.core.config.dto

enum class RtbFieldKey(val systemName: String) {
    INSTALLED_APPS("installedapps"),
    UID("uid"),
    PLATFORM("platform"),
    /**
     * The string differs from the constant's name, so match on systemName, not name.
     */
    LIBRARY_VERSION("lv"),
    O7_APP_ID("o7AppId"),
    AD_UNIT("adunit"),
    API("api"),
}
