/*
 * Maps an okio Path to a "file" scheme Uri built from the path's toString form.
 */
package app.image.mapper

import coil3.Uri
import coil3.request.Options
import okio.Path

internal class PathMapper : Mapper<Path, Uri> {
    override fun map(data: Path, options: Options): Uri {
        return Uri(scheme = "file", path = data.toString())
    }
}
