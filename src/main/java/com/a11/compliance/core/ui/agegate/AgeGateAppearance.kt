/*
 * Maps each age gate typeId to the accent colour, control style, arrow drawable, arrow size and
 * confirm button width that the native age gate is drawn with; lookups by id go through fromId.
 */
package com.a11.compliance.core.ui.agegate

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.a11.compliance.core.R

/**
 * The looks the native age gate comes in, by the typeId that the config's A/B test and the
 * activity's intent carry.
 */
enum class AgeGateAppearance(
    val typeId: Int,
    @ColorRes val accentColorRes: Int,
    val controlStyle: AgeGateControlStyle,
    @DrawableRes val arrowRes: Int,
    @DimenRes val arrowSizeRes: Int,
    val confirmButtonWidth: AgeGateConfirmButtonWidth,
) {
    NativeFlatBlueWithCircleArrows(
        1,
        R.color.fls_compliance_age_gate_blue,
        AgeGateControlStyle.Flat,
        R.drawable.fls_compliance_age_gate_arrow,
        R.dimen.fls_compliance_age_gate_arrow_size,
        AgeGateConfirmButtonWidth.Narrow,
    ),
    /**
     * Uses the same arrow drawable and size as the entry above, but a different accent colour,
     * asset-backed controls and a wide confirm button.
     */
    NativeAssetGreen(
        2,
        R.color.fls_compliance_age_gate_green,
        AgeGateControlStyle.AssetBacked,
        R.drawable.fls_compliance_age_gate_arrow,
        R.dimen.fls_compliance_age_gate_arrow_size,
        AgeGateConfirmButtonWidth.Wide,
    );

    companion object {
        /**
         * Returns the first entry whose typeId equals the argument: 2 gives NativeAssetGreen,
         * while null or an unlisted id such as 3 gives null, because every typeId is non-null.
         */
        fun fromId(typeId: Int?): AgeGateAppearance? = entries.firstOrNull { it.typeId == typeId }

        fun fromTypeId(typeId: Int): AgeGateAppearance? = fromId(typeId)
    }
}
