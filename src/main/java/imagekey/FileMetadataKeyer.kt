package imagekey

import coil3.Uri
import coil3.i0_2
import coil3.request.Options
import coil3.request.i
import coil3.util.d0_2
import okio.Path.Companion.toPath

/**
 * A [Keyer] that appends the `lastModifiedAtMillis` timestamp of the underlying
 * file to the data URI.
 */
internal class FileMetadataKeyer : Keyer<Uri> {

    override fun key(data: Uri, options: Options): String? {
        // Both checks must pass before this touches the file system.
        if (!d0_2.m(data) || !i.d(options)) return null
        val path = i0_2.c(data) ?: return null
        // A missing file makes this throw instead of returning a key.
        val metadata = options.fileSystem.metadata(path.toPath())
        return "$data-${metadata.lastModifiedAtMillis}"
    }
}
