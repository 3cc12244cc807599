package coil3.network.internal

// Thread-safe lazy value whose initializer receives a parameter on first access.
internal class b_2(private var a: ((Any?) -> Any?)?) {

    private var b: Any? = d_2

    fun a(input: Any?): Any? {
        val v1 = b

        // Unlocked fast path once b no longer holds d_2.
        if (v1 !== d_2) {
            return v1
        }

        return synchronized(this) {
            val v2 = b

            // Re-check under the lock, since another thread may have filled b first.
            if (v2 !== d_2) {
                v2
            } else {
                val v3 = (a!!)(input)
                b = v3
                // After the first call, input is ignored.
                a = null
                v3
            }
        }
    }
}
