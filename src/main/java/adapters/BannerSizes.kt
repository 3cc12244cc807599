/*
 * Computes the banner size: the width follows the available screen width, with a height band per
 * width range, when two network settings are on and the caller did not ask for a fixed size;
 * otherwise it returns the fixed 468x60 default.
 */
package adapters

import android.app.Activity
import android.util.Size
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.common.DensityUtils
import pa.MathUtils
import sa.RangeUtils

val defaultSize = Size(468, 60)

fun computeBannerSize(
    context: Activity,
    appServices: AppServices,
    fixedSize: Boolean?,
): Size {
    // A null fixedSize counts as not fixed, so only an explicit true forces the default size.
    if (appServices.networkService.settings.orientation &&
        appServices.networkService.settings.enableClickAfter &&
        fixedSize != true
    ) {
        val dpWidth = DensityUtils.toDp(appServices.computeBannerWidth(context))
        // Example: 360 dp gives 72, held to 60, so 360x60; 600 dp gives 72, inside 60..100, so
        // 600x72; 1000 dp gives 1000x100.
        val (bannerWidth, bannerHeight) = when {
            dpWidth <= 468 -> {
                dpWidth to RangeUtils.coerceIn(MathUtils.round(dpWidth * 0.2f), 32, 60)
            }

            dpWidth <= 728 -> {
                dpWidth to RangeUtils.coerceIn(MathUtils.round(dpWidth * 0.12f), 60, 100)
            }

            else -> {
                dpWidth to 100
            }
        }
        return Size(bannerWidth, bannerHeight)
    }
    return defaultSize
}
