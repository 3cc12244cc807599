/*
 * Maps support data into UserSupport, exposing newMessage as hasNewMessage, and returns null when
 * no support data exists.
 */
package app.config.mapping

import app.config.UserSupport
import com.ixtenix.felis.core.config.dto.UserSupportData

fun UserSupportData?.toUserSupport(): UserSupport? {
    return this?.let {
        UserSupport(
            url = it.url,
            contactFormUrl = it.contactFormUrl,
            hasNewMessage = it.newMessage
        )
    }
}
