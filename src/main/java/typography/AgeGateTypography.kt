package typography

import androidx.compose.ui.unit.sp

/**
 * Font sizes of the age gate's texts; autosized texts shrink down to minFontSize.
 */
object AgeGateTypography {
    val minFontSize = 10.sp
    val titleFontSize = 24.sp
    val buttonFontSize = 20.sp
    val privacyPolicyFontSize = 14.sp
    val flatAgeFontSize = 40.sp
    val assetAgeFontSize = 48.sp
}
