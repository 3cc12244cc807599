package app.imagekey

import coil3.request.p_2

/**
 * Interface for converting data of an arbitrary type [T] into a key for memory cache purposes.
 */
interface Keyer<in T : Any> {

    /**
     * @return a string key that can be used to lookup a cached image.
     */
    fun key(data: T, options: p_2): String?
}
