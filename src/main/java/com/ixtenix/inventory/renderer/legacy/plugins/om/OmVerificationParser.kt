/*
 * Turns VAST ad DOM nodes into Open Measurement verification entries, then into OMID
 * VerificationScriptResource objects. parseVerifications is the entry point. It collects
 * Verification elements under top-level AdVerifications nodes. For VAST below 4.1, when none exist
 * there, it looks under Extensions/Extension/AdVerifications instead. convertToOmVerifications
 * runs on its result and drops entries without a URL.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import java.net.URL
import navidad.logging.NavidadLoggerProvider
import org.w3c.dom.CharacterData
import org.w3c.dom.Node
import com.iab.omid.library.outfit7.adsession.VerificationScriptResource

/**
 * Only CharacterData nodes (text, CDATA, comment) yield text, while elements give null, so nested
 * markup is not read. Text that is empty after trimming also gives null.
 */
internal fun Node.getTrimmedText(): String? {
    val text = (this as? CharacterData)?.data?.trim()?.toString()
    return if (text != null && text.isNotEmpty()) text else null
}

/**
 * Returns the first direct child with non-empty trimmed text; for example, a whitespace text node
 * followed by CDATA "  abc " gives "abc".
 */
internal fun getFirstNonBlankChildText(node: Node): String? {
    val children = node.childNodes ?: return null
    for (i in 0 until children.length) {
        children.item(i).getTrimmedText()?.let {
            return it
        }
    }
    return null
}

/**
 * Keeps the entry even when no URL could be built, leaving that check to convertToOmVerifications.
 */
internal fun parseVerification(verification: Node?): OmVerificationParameters? {
    if (verification == null || verification.nodeName != "Verification") return null

    val vendor = verification.attributes?.getNamedItem("vendor")?.nodeValue
    var vendorUrl: URL? = null
    var vendorParams: String? = null

    val verificationChildren = verification.childNodes
    // There is no break, so the last parsable JavaScriptResource and the last
    // VerificationParameters win; a later empty parameters node resets vendorParams to null.
    for (i in 0 until verificationChildren.length) {
        val verificationChild = verificationChildren.item(i)
        if (verificationChild.nodeName == "JavaScriptResource") {
            // A bad URL is caught so that parsing goes on, and vendorUrl keeps its previous value.
            runCatching {
                vendorUrl = URL(getFirstNonBlankChildText(verificationChild))
            }.onFailure {
                NavidadLoggerProvider.getNavidadLogger()
            }
        }
        if (verificationChild.nodeName == "VerificationParameters") {
            vendorParams = getFirstNonBlankChildText(verificationChild)
        }
    }

    return OmVerificationParameters(vendor, vendorUrl, vendorParams)
}

/**
 * When all three fields are present, a parameterised resource is built. A URL alone (for example,
 * vendor set but parameters null) gives a parameterless one, dropping the vendor. Entries without
 * a URL are skipped.
 */
internal fun List<OmVerificationParameters>.convertToOmVerifications(): List<VerificationScriptResource> {
    val list = mapNotNullTo(mutableListOf()) {
        if (it.vendor != null && it.vendorUrl != null && it.paramsVal != null) {
            VerificationScriptResource.createVerificationScriptResourceWithParameters(it.vendor, it.vendorUrl, it.paramsVal)
        } else if (it.vendorUrl != null) {
            VerificationScriptResource.createVerificationScriptResourceWithoutParameters(it.vendorUrl)
        } else {
            null
        }
    }
    return list
}

internal fun parseVerifications(
    adsNodes: List<Node>?,
    vastProtocol: Double
): List<OmVerificationParameters> {
    // Null adsNodes gives an empty list, and only direct Verification children of AdVerifications
    // nodes are gathered.
    val verificationNodes = if (adsNodes != null) {
        adsNodes
            .filter { it.nodeName == "AdVerifications" }
            .flatMap { adVerification ->
                val nodeChildren = adVerification.childNodes
                buildList {
                    for (i in 0 until nodeChildren.length) {
                        nodeChildren.item(i)?.takeIf { verificationNode ->
                            verificationNode.nodeName == "Verification"
                        }?.let(::add)
                    }
                }
            }
    } else {
        emptyList()
    }

    // Below VAST 4.1 without AdVerifications, verifications are looked up inside Extensions
    return if (!(vastProtocol < 4.1) || verificationNodes.isNotEmpty()) {
        verificationNodes.mapNotNull { verification ->
            val vendor = verification.attributes?.getNamedItem("vendor")?.nodeValue

            val verificationChildren = verification.childNodes
            var paramsNode: Node? = null
            // Here the first matching child is used, unlike parseVerification, which takes the
            // last.
            for (i in 0 until verificationChildren.length) {
                if (verificationChildren.item(i).nodeName == "VerificationParameters") {
                    paramsNode = verificationChildren.item(i)
                    break
                }
            }
            val vendorParams = paramsNode?.let { getFirstNonBlankChildText(it) }

            val resourceChildren = verification.childNodes
            var resourceNode: Node? = null
            for (i in 0 until resourceChildren.length) {
                if (resourceChildren.item(i).nodeName == "JavaScriptResource") {
                    resourceNode = resourceChildren.item(i)
                    break
                }
            }
            // Missing text and a malformed URL both yield null.
            val resourceUrl = resourceNode?.let { getFirstNonBlankChildText(it) }?.let {
                runCatching { URL(it) }.onFailure { NavidadLoggerProvider.getNavidadLogger() }.getOrNull()
            }

            // A Verification without resource text or with a malformed URL is dropped.
            if (resourceUrl != null) {
                OmVerificationParameters(vendor, resourceUrl, vendorParams)
            } else {
                null
            }
        }
    } else {
        // parseVerification never returns null here, since every node is named Verification, so
        // URL-less entries stay in the list for convertToOmVerifications to drop.
        adsNodes?.asSequence()
            ?.filter { isExtensionsNode(it) }
            ?.flatMap { getExtensionNodes(it) }
            ?.flatMap { getVerificationNodes(it) }
            ?.toList()
            ?.mapNotNullTo(mutableListOf()) {
                parseVerification(it)
            } ?: emptyList()
    }
}

private fun isExtensionsNode(node: Node): Boolean {
    return node.nodeName == "Extensions"
}

private fun getExtensionNodes(node: Node): List<Node> {
    val extensionsChildren = node.childNodes
    val extensionNodes = buildList {
        for (i in 0 until extensionsChildren.length) {
            extensionsChildren.item(i)?.takeIf { verificationNode ->
                verificationNode.nodeName == "Extension"
            }?.let(::add)
        }
    }
    return extensionNodes
}

/**
 * Collects the Verification children of each direct AdVerifications child of one Extension, in
 * document order.
 */
private fun getVerificationNodes(node: Node): List<Node> {
    val extensionsChildren = node.childNodes

    val extensionNodes = buildList {
        for (i in 0 until extensionsChildren.length) {
            extensionsChildren.item(i)?.takeIf { verificationNode ->
                verificationNode.nodeName == "AdVerifications"
            }?.let(::add)
        }
    }.flatMap { adVerification ->
        val nodeChildren = adVerification.childNodes
        buildList {
            for (i in 0 until nodeChildren.length) {
                nodeChildren.item(i)?.takeIf { verificationNode ->
                    verificationNode.nodeName == "Verification"
                }?.let(::add)
            }
        }
    }
    return extensionNodes
}
