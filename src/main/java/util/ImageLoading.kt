/*
 * Two ImageView helpers load either a drawable resource or a URL through the loader from
 * FelisImageLoader with Coil. They crossfade the image in and show the same resource as the
 * placeholder and on error. A mask id adds a MaskTransformation, and null leaves the image
 * unmasked.
 */
package util

import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.error
import coil3.request.placeholder
import coil3.request.target
import coil3.request.transformations
import com.ixtenix.felis.ui.R
import com.ixtenix.felis.ui.image.FelisImageLoader
import image.mask.MaskTransformation

/**
 * Load resource image
 */
fun ImageView.loadUrl(@DrawableRes res: Int, loadingResId: Int = R.color.ui_image_placeholder, maskId: Int? = null) {
    // The loader is looked up by application context, while the request itself uses the view's
    // context.
    val imageLoader = FelisImageLoader.getImageLoader(context.applicationContext)
    val request = ImageRequest.Builder(context)
        .data(res)
        .target(this)
        .crossfade(true)
        .placeholder(loadingResId)
        .apply {
            when (maskId) {
                null -> {}
                else -> transformations(
                    MaskTransformation(context, maskId)
                )
            }
        }
        .error(loadingResId)
        .build()
    // Enqueue returns at once, and Coil sets the image on this view when the request finishes.
    imageLoader.enqueue(request)
}

fun ImageView.loadUrl(url: String, loadingResId: Int = R.color.ui_image_placeholder, maskId: Int? = null) {
    val imageLoader = FelisImageLoader.getImageLoader(context.applicationContext)
    val request = ImageRequest.Builder(context)
        .data(url)
        .target(this)
        .crossfade(true)
        .placeholder(loadingResId)
        .apply {
            when (maskId) {
                null -> {}
                else -> transformations(
                    MaskTransformation(context, maskId)
                )
            }
        }
        .error(loadingResId)
        .build()

    imageLoader.enqueue(request)
}
