/*
 * Exception pairing a numeric error code with an optional message.
 */
package com.ixtenix.felis.billing.china.exceptions

data class QueryException(val errorCode: Int, override val message: String?) :
    Exception("code: $errorCode, $message")
