/*
 * Models an operation as pending, completed, or failed with an exception.
 */
package app.config

sealed class ResultState {
    object Pending : ResultState()

    /**
     * Failed is a plain class, so two instances are equal only when they are the same object.
     */
    class Failed(val exception: Exception) : ResultState()

    object Completed : ResultState()
}
