/*
 * Bundles a target object name, method name and data payload for the engine.
 */
package com.ixtenix.engine.messaging

data class EngineMessage(
    val objectName: String,
    val methodName: String,
    val data: String
)
