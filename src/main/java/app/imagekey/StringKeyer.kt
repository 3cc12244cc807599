/*
 * Keys any f0_2 by its toString text and never returns null.
 */
package app.imagekey

import coil3.f0_2
import coil3.request.p_2

class StringKeyer : Keyer<f0_2> {

    override fun key(data: f0_2, options: p_2): String = data.toString()
}
