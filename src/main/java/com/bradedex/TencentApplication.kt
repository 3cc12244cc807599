/*
 * Application class adding nothing to FelisApplication; @Keep keeps shrinkers from removing or
 * renaming it.
 */
package com.bradedex

import androidx.annotation.Keep
import com.ixtenix.felis.core.FelisApplication

@Keep
class TencentApplication : FelisApplication()
