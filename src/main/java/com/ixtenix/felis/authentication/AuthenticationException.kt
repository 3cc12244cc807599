/*
 * A data exception that carries a numeric error code, an optional message passed on as the
 * Exception message, and a type that defaults to MANUAL. The companion groups its codes by their
 * hundreds digit.
 */
package com.ixtenix.felis.authentication

/**
 * Being a data class, equality compares only errorCode, errorMessage and type, not the cause or
 * stack trace.
 */
data class AuthenticationException(
    val errorCode: Int,
    val errorMessage: String?,
    val type: AuthenticationType = AuthenticationType.MANUAL
) : Exception(errorMessage) {
    companion object {

        /**
         * The 10xx codes cover setup and call-order failures.
         */
        const val CODE_INIT_FAIL = 1001
        const val CODE_DUPLICATE_CALL = 1002
        const val CODE_UNKNOWN_ERROR = 1003

        /**
         * The 11xx codes cover bad results and store problems.
         */
        const val CODE_ILLEGAL_RESULT = 1101
        const val CODE_STORE_ISSUE = 1102

        /**
         * The 12xx codes run from 1201 to 1212 without gaps.
         */
        const val CODE_USER_CANCEL = 1201
        const val CODE_CHILD_MODE = 1202
        const val CODE_SIGN_OUT = 1203
        const val CODE_NETWORK_ERROR = 1204
        const val CODE_NOT_SUPPORT = 1205
        const val CODE_TIME_OUT = 1206
        const val CODE_MISS_PLUGIN = 1207
        const val CODE_OLD_PLUGIN = 1208
        const val CODE_DISAGREE_PRIVACY = 1209
        const val CODE_OLD_OS = 1210
        const val CODE_TOKEN_ERROR = 1211
        const val CODE_AAS_ISSUE = 1212
    }

}
