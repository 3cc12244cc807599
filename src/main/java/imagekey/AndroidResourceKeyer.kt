package imagekey

import android.content.ContentResolver
import coil3.Uri
import coil3.request.Options
import coil3.util.e0_2

/**
 * A [Keyer] that appends a value derived from the current configuration to data URIs with the scheme `android.resource`.
 */
internal class AndroidResourceKeyer : Keyer<Uri> {

    override fun key(data: Uri, options: Options): String? {
        // Any other scheme gets no key from this keyer.
        if (data.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) return null
        val uiMode = e0_2.d(options.context.resources.configuration)
        // Putting the configuration value in the key keeps cached images from being shared across
        // configurations.
        return "${data}:$uiMode"
    }
}
