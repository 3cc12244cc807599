/*
 * Defines a single-method callback that receives a TencentAuthentication; as a fun interface, a
 * lambda can implement it.
 */
package app.auth2

import app.injection.FelisComponents
import com.ixtenix.felis.authentication.tencent.TencentAuthentication

fun interface TencentAuthCallback {
    fun onAuthenticated(tencentAuthentication: TencentAuthentication)

    interface TencentAuthCallbackFactory {
        fun create(components: FelisComponents): TencentAuthCallback
    }
}
