/*
 * Closed set of config load states: idle, loading, or a failure holding its exception.
 */
package app.config

sealed class ConfigResult {
    class Failure(val exception: Exception) : ConfigResult()
    object Idle : ConfigResult()
    object Loading : ConfigResult()
}
