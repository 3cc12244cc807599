/*
 * Holds a player id and an age group; ageGroup can change after construction.
 */
package app.config

data class ZenvaRioUser (
        val gapiPlayerId: String,
        var ageGroup: String,
)
