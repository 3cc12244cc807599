/*
 * Adds a session duration value on top of EnvironmentInfo.
 */
package com.ixtenix.felis.core.info

interface ExtendedAppInfo : EnvironmentInfo {

    val sessionDuration: Long
}
