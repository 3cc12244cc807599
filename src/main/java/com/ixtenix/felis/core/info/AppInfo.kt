package com.ixtenix.felis.core.info

/**
 * The app's environment as the older components name it.
 */
interface AppInfo : EnvironmentInfo
