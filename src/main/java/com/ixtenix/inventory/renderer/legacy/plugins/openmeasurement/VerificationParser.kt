/*
 * Turns XML DOM nodes of an ad response into OMVerificationParameters and then into OMID
 * VerificationScriptResource objects. parseVerifications chooses the node layout by VAST version.
 * Below 4.1 it walks Extensions, then Extension, then AdVerifications, then Verification, and
 * hands each node to parseVerification. From 4.1 it reads AdVerifications and their Verification
 * children directly with inline parsing. The small helpers pull trimmed character data and filter
 * children by exact, case-sensitive node name. No state is shared. The parsed list is meant to be
 * passed to toVerificationScriptResources.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.openmeasurement

import java.net.URL
import com.iab.omid.library.outfit7.adsession.VerificationScriptResource
import app.navidad.NavidadSource
import org.w3c.dom.CharacterData
import org.w3c.dom.Node

/**
 * Only text or CDATA nodes qualify; elements and whitespace-only text yield null.
 */
fun Node.getNonBlankText() = (this as? CharacterData)?.data?.trim().takeIf { !it.isNullOrEmpty() }

/**
 * Children are scanned in order, so whitespace text followed by CDATA " abc " returns "abc".
 * Returns null when no child has non-blank character data.
 */
fun getFirstNonBlankChildText(node: Node) = node.childNodes?.let { nodes ->
    (0 until nodes.length).map { nodes.item(it) }
        .find { it.getNonBlankText() != null }
        ?.getNonBlankText()
}

fun isExtensionsNode(it: Node) = it.nodeName == "Extensions"
fun getExtensionNodes(it: Node): List<Node> = it.childNodes.let { nodes ->
    (0 until nodes.length).mapNotNull { index -> nodes.item(index) }
}.filter { it.nodeName == "Extension" }

/**
 * Gathers the Verification children of every direct AdVerifications child into one list in
 * document order.
 */
fun getAdVerificationNodes(it: Node) = it.childNodes.let { nodes ->
    (0 until nodes.length).mapNotNull { index -> nodes.item(index) }
}
    .filter { it.nodeName == "AdVerifications" }
    .map { adVerificationsNode ->
        adVerificationsNode.childNodes.let { nodes ->
            (0 until nodes.length).mapNotNull { index -> nodes.item(index) }
        }.filter { it.nodeName == "Verification" }
    }
    .flatten()

fun parseVerification(verificationNode: Node?): OMVerificationParameters? {
    // A null node or any other element name yields null, which mapNotNull callers drop.
    if (verificationNode?.nodeName != "Verification") return null
    val vendor = verificationNode.attributes?.getNamedItem("vendor")?.nodeValue
    var vendorUrl: URL? = null
    val verificationParameters = verificationNode.childNodes

    var paramsVal: String? = null
    // If a child name repeats, the last match overwrites earlier values, except that a failed URL
    // keeps the previous value.
    for (j in 0 until verificationParameters.length) {
        val vpNode = verificationParameters.item(j)
        if (vpNode.nodeName == "JavaScriptResource") {
            try {
                // Absent or malformed text makes URL construction throw; it is logged and
                // vendorUrl stays as before.
                vendorUrl = URL(getFirstNonBlankChildText(vpNode))
            } catch (t: Throwable) {
                NavidadSource.navidad.log("[OpenMeasurement] Failed to create an URL.", t)
            }
        }
        if (vpNode.nodeName == "VerificationParameters") {
            paramsVal = getFirstNonBlankChildText(vpNode)
        }
    }
    // An object is returned even when all three fields are null.
    return OMVerificationParameters(vendor, vendorUrl, paramsVal)
}

/**
 * Entries with vendor, URL and parameters go to VerificationScriptResource.a, and entries with only a URL go to VerificationScriptResource.b.
 * Entries without a URL are dropped. Input order is kept.
 */
fun List<OMVerificationParameters>.toVerificationScriptResources(): List<VerificationScriptResource> {
    val result = mutableListOf<VerificationScriptResource>()
    forEach {
        // Example: vendor and URL set but parameters null falls to the second branch, so the
        // vendor is discarded.
        val res = when {
            it.vendor != null && it.vendorUrl != null && it.paramsVal != null -> VerificationScriptResource.createVerificationScriptResourceWithParameters(it.vendor, it.vendorUrl, it.paramsVal)
            it.vendorUrl != null -> VerificationScriptResource.createVerificationScriptResourceWithoutParameters(it.vendorUrl)
            else -> null
        }
        res?.let { result.add(it) }
    }
    return result
}

/**
 * Null input gives an empty list; 4.0 takes the nested path, 4.1 and above the direct one.
 */
fun parseVerifications(vmapResponseNodes: List<Node>?, versionVast: Double): List<OMVerificationParameters> =
    // Before VAST 4.1 the verifications are nested inside Extension nodes
    if (versionVast < 4.1) {
        vmapResponseNodes
            ?.filter(::isExtensionsNode)
            ?.map(::getExtensionNodes)
            ?.flatten()
            ?.map(::getAdVerificationNodes)
            ?.flatten()
            ?.mapNotNull(::parseVerification)
            ?: emptyList()
    } else {
        vmapResponseNodes
            ?.filter { it.nodeName == "AdVerifications" }
            ?.map { adVerificationsNode ->
                adVerificationsNode.childNodes.let { nodes ->
                    (0 until nodes.length).mapNotNull { index -> nodes.item(index) }
                }.filter { it.nodeName == "Verification" }
            }
            ?.flatten()
            ?.mapNotNull { verificationNode ->
                val vendor = verificationNode.attributes?.getNamedItem("vendor")?.nodeValue
                // Unlike parseVerification, the first child of each name is used here.
                val childNodes = verificationNode.childNodes.let { nodes ->
                    (0 until nodes.length).map { index -> nodes.item(index) }
                }

                val vendorKey = childNodes.firstOrNull { it.nodeName == "VerificationParameters" }
                    ?.let { getFirstNonBlankChildText(it) }

                // A malformed URL is logged and becomes null, so the whole entry is dropped below.
                val paramUrl = childNodes.firstOrNull { it.nodeName == "JavaScriptResource" }
                    ?.let { getFirstNonBlankChildText(it) }?.let {
                        try {
                            URL(it)
                        } catch (t: Throwable) {
                            NavidadSource.navidad.log("[OpenMeasurement] Failed to create an URL.", t)
                            null
                        }
                    }

                // Entries with a URL are kept even when vendor or parameters are null.
                if (paramUrl != null) {
                    OMVerificationParameters(vendor, paramUrl, vendorKey)
                } else {
                    null
                }
            }
            ?: emptyList()
    }
