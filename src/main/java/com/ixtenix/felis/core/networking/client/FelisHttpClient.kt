package com.ixtenix.felis.core.networking.client

/**
 * Any failure is reported to callers as ExecutionException.
 */
interface FelisHttpClient {

    /**
     * Executes provided [Task].
     *
     * @param task that will be executed.
     * @param preConvert optional lambda for raw response pre-processing, applied before conversion is invoked.
     *
     * @return converted [Task] result.
     *
     * @throws ExecutionException
     */
    suspend fun execute(task: Task, configure: (ClientConfigBuilder.() -> Unit)? = null)


    /**
     * Executes provided [Task].
     *
     * @param task that will be executed.
     * @param clazz return type class.
     * @param preConvert optional lambda for raw response pre-processing, applied before conversion is invoked.
     *
     * @return converted [Task] result.
     *
     * @throws ExecutionException
     */
    suspend fun <T : Any> execute(task: Task, clazz: Class<T>, configure: (ClientConfigBuilder.() -> Unit)? = null): ResponseWrapper<T?>

    /**
     * [FelisHttpClient]'s [Exception]
     */
    class ExecutionException : Exception {
        /**
         * Used when there is only a description and no underlying cause.
         */
        constructor(message: String) : super(message)
        /**
         * Wraps an underlying failure, keeping it as the cause.
         */
        constructor(exception: Throwable) : super(exception)
    }
}
