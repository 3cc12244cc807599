/*
 * Callbacks reporting when a collection run ends or one collector succeeds.
 */
package com.evvavex.core.collector

interface CollectorListener {
  fun onCollectionFinished()
  fun onCollectionSucceeded()
}
