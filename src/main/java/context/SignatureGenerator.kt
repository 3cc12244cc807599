/*
 * Builds tokens as the SHA-1 hex of uid, updatedAt and a signature magic string, concatenated in
 * that order; for example, uid "u1", updatedAt 42 and magic "m" hash "u142m". The app-wide magic
 * resource is read once, on first use, and is cached.
 */
package context

import android.content.Context
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.util.sha1Hex

class SignatureGenerator(private val context: Context) : TokenGenerator {

    private val signatureMagic: String? by lazy {
        defaultSignatureMagic()
    }

    override fun generateToken(type: SignatureMagicType, uid: String, updatedAt: Long): String =
        resolveSignatureMagic(type).let { hashSignature(it, uid, updatedAt) }

    private fun hashSignature(signatureMagic: String, uid: String, updatedAt: Long): String =
        "$uid$updatedAt$signatureMagic".sha1Hex()

    /**
     * A non-empty default resource overrides every type, custom ones included. A resource-based
     * type throws IllegalStateException when both its own resource and the default are empty.
     */
    private fun resolveSignatureMagic(type: SignatureMagicType): String =
        signatureMagic ?: when (type) {
            is SignatureMagicType.CustomSignatureMagic -> type.signatureMagic
            else -> getResourceString(type.resourceId)
        } ?: error("Signature magic is null")

    private fun defaultSignatureMagic(): String? = getResourceString(R.string.felis_signature_magic)

    private fun getResourceString(resId: Int): String? {
        val string = context.getString(resId)
        return if (string.isNotEmpty()) string else null
    }
}
