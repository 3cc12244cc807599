package tasks

// Provides a value that is already available
data class ValueProvider(val value: Any?) : ValueSource {

    /**
     * Already complete, so awaiting returns the stored value without blocking.
     */
    override fun awaitValue() = get()
    override fun get() = value
    override fun isComplete() = true
}
