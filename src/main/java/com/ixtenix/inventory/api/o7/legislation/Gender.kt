package com.ixtenix.inventory.api.o7.legislation

enum class Gender(val systemName: String)  {
    MALE("m"),
    FEMALE("f"),
    UNDEFINED("u");

    companion object {
        // Matches the lowercased first character against each system name; anything else is UNDEFINED.
        fun String.fromInitial(): Gender {
            // Empty input gives a null initial, which matches no system name, so it returns
            // UNDEFINED without indexing.
            val initial = if (isNotEmpty()) substring(0, 1).lowercase() else null
            entries.forEach {
                if (it.systemName == initial) {
                    return it
                }
            }
            return UNDEFINED
        }
    }
}
