/*
 * Names the two impression kinds, banner and video; @Keep stops code shrinking from removing them.
 */
package com.ixtenix.felis.core.rtb.dto

import androidx.annotation.Keep

@Keep
enum class RtbRequestImpressionTypes {
    BANNER,
    VIDEO
}
