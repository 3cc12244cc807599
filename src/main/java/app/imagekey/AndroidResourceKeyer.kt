package app.imagekey

import coil3.f0_2
import coil3.request.p_2
import coil3.util.d0_2

class AndroidResourceKeyer : Keyer<f0_2> {

    override fun key(data: f0_2, options: p_2): String? {
        // Any other c() value gets no key here (null).
        if (data.c() != "android.resource") return null
        // The resource configuration is part of the key.
        return "$data:${d0_2.d(options.context.resources.configuration)}"
    }
}
