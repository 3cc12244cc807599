/*
 * Maps a java.io.File to a "file" scheme Uri built from the file's path string.
 */
package app.image.mapper

import coil3.Uri
import coil3.request.Options
import java.io.File

internal class FileMapper : Mapper<File, Uri> {
    override fun map(data: File, options: Options): Uri {
        return Uri(scheme = "file", path = data.path)
    }
}
