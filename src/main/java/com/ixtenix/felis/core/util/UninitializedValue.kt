/*
 * Sentinel marking a ResettableLazy slot that holds no computed value.
 */
package com.ixtenix.felis.core.util

object UninitializedValue
