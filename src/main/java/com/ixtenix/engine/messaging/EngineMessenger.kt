package com.ixtenix.engine.messaging

/**
 * The messenger as the bindings receive it: [EngineMessengerApi] plus the sendMessage form some
 * of them call.
 */
interface EngineMessenger : EngineMessengerApi {
    fun sendMessage(target: String, method: String, message: String) = send(target, method, message)
}
