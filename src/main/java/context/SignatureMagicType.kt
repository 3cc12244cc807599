/*
 * Selects the source of the signature magic for each token kind. Each singleton object names a
 * string resource, and the custom class carries its own string. SignatureGenerator reads
 * resourceId for the objects and signatureMagic for the custom case.
 */
package context

import androidx.annotation.StringRes
import com.ixtenix.felis.core.R

sealed class SignatureMagicType(
    @StringRes
    val resourceId: Int
) {
    object UserStateSignatureMagic : SignatureMagicType(R.string.felis_legacy_signature_magic_user_state) {

        /**
         * Equality goes by type rather than by identity. hashCode returns a fixed constant, so
         * equal values always hash alike. The other objects follow the same pattern.
         */
        override fun equals(other: Any?): Boolean = other is UserStateSignatureMagic

        override fun hashCode(): Int = -1207045077

        override fun toString(): String = "UserState"
    }

    object IapSignatureMagic : SignatureMagicType(R.string.felis_legacy_signature_magic_iap) {

        override fun equals(other: Any?): Boolean = other is IapSignatureMagic

        override fun hashCode(): Int = 381262525

        override fun toString(): String = "Iap"
    }

    object RemoteConfigSignatureMagic : SignatureMagicType(R.string.felis_legacy_signature_magic_remote_config) {

        override fun equals(other: Any?): Boolean = other is RemoteConfigSignatureMagic

        override fun hashCode(): Int = 1624225891

        override fun toString(): String = "RemoteConfig"
    }

    object HeartbeatSignatureMagic : SignatureMagicType(R.string.felis_legacy_signature_magic_heartbeat) {

        override fun equals(other: Any?): Boolean = other is HeartbeatSignatureMagic

        override fun hashCode(): Int = -1334585951

        override fun toString(): String = "Heartbeat"
    }

    object EventSignatureMagic : SignatureMagicType(R.string.felis_legacy_signature_magic_event) {

        override fun equals(other: Any?): Boolean = other is EventSignatureMagic

        override fun hashCode(): Int = 1317990847

        override fun toString(): String = "Event"
    }

    object UserSupportSignatureMagic : SignatureMagicType(R.string.felis_legacy_signature_magic_user_support) {

        override fun equals(other: Any?): Boolean = other is UserSupportSignatureMagic

        override fun hashCode(): Int = -286773015

        override fun toString(): String = "UserSupport"
    }

    /**
     * The -1 resource id is never looked up by SignatureGenerator, which checks for this case
     * first. Because equals is not overridden, two instances holding the same string are unequal.
     */
    class CustomSignatureMagic(val signatureMagic: String) : SignatureMagicType(-1)
}
