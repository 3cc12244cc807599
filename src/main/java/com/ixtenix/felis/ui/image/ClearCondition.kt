/*
 * Callback consulted before a memory cache clear; returning true allows the clear.
 */
package com.ixtenix.felis.ui.image

interface ClearCondition {
    fun shouldClear(): Boolean
}
