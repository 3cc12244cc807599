/*
 * User id, optional display name and a mutable type defaulting to MANUAL.
 */
package app.auth

import com.ixtenix.felis.authentication.AuthenticationType

data class AuthenticationInfo(
    val id: String,
    val displayName: String?,
    var type: AuthenticationType = AuthenticationType.MANUAL
)
