/*
 * Holds a signed-in identity; authenticationType is mutable and starts as MANUAL unless one is
 * given.
 */
package authentication.info

import com.ixtenix.felis.authentication.AuthenticationType

data class AuthenticationInfo(
    val authenticationId: String,
    val displayName: String?,
    var authenticationType: AuthenticationType = AuthenticationType.MANUAL,
)
