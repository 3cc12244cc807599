package com.ixtenix.felis.core.info

/**
 * The build type named by the resource felis_app_build_type.
 */
enum class AppBuildType {
    DEBUG, PROD, RELEASE, UNKNOWN
}
