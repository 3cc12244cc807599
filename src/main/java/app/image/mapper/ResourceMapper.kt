/*
 * Maps an Int resource id to an android.resource Uri under the app's package, or to null when the
 * id does not resolve.
 */
package app.image.mapper

import android.content.Context
import android.content.res.Resources
import coil3.Uri
import coil3.request.Options
import coil3.toUri

internal class ResourceMapper : Mapper<Int, Uri> {
    override fun map(data: Int, options: Options): Uri? {
        // An id that the resources cannot name yields null rather than a Uri that would point at
        // nothing.
        if (!data.isValidResourceId(options.context)) return null
        return ("android.resource://" + options.context.packageName + '/' + data).toUri()
    }

    fun Int.isValidResourceId(context: Context): Boolean {
        return try {
            // getResourceEntryName throws NotFoundException for unknown ids, and the catch turns
            // that into false.
            context.resources.getResourceEntryName(this) != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }
}
