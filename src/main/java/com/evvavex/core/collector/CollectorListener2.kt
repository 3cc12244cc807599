/*
 * Callback interface that the presenter calls once the collector screen is dismissed.
 */
package com.evvavex.core.collector

interface CollectorListener2 {
    fun onDismissed()
}
