/*
 * Builds a cache key by appending the file's last-modified time to the data's text, so changing
 * the file changes its key.
 */
package app.imagekey

import coil3.f0_2
import coil3.g0_2
import coil3.request.h_2
import coil3.request.p_2
import coil3.util.c0_2
import okio.Path.Companion.toPath

class FileKeyer : Keyer<f0_2> {

    override fun key(data: f0_2, options: p_2): String? {
        if (!c0_2.l(data) || !h_2.b(options)) return null

        val path = g0_2.c(data) ?: return null
        // A null timestamp still yields a key ending "-null".
        val lastModifiedAt = options.e().metadata(path.toPath()).lastModifiedAtMillis
        return "$data-$lastModifiedAt"
    }
}
