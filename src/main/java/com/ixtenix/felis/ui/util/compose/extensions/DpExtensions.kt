package com.ixtenix.felis.ui.util.compose.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * This length in whole pixels at the current density.
 */
@Composable
fun Dp.toIntPx(): Int = with(LocalDensity.current) { roundToPx() }
