/*
 * Parses VAST XML text into a VastDocument on a background coroutine and reports the outcome
 * through callbacks. parseDataAsync starts parseData at nesting level zero. parseData builds a DOM
 * from the string and returns at once if any ad is inline. Otherwise it fetches each wrapper's ad
 * tag URI over HTTP and parses the response recursively, handing the first inner document that
 * parses to mergeFrom together with the outer document. Each result built here carries either a
 * document or an error message.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.parser

import com.ixtenix.inventory.networking.Http
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import navidad.logging.NavidadLoggerProvider
import org.w3c.dom.Document
import org.xml.sax.SAXException
import vast.VastAd
import vast.VastDocument
import vast.VastWrapperAd

class VastXmlContentParser(
    private val scope: CoroutineScope
) {
    /**
     * Logs and returns null on SAX or IO errors, so parseData reports unparseable input as content
     * missing the VAST tag.
     */
    private fun parseDocument(inputStream: InputStream): Document? {
        return try {
            NavidadLoggerProvider.getNavidadLogger().log("Parsing VAST XML")
            val documentBuilder = DocumentBuilderFactory.newInstance().apply {
                // Keep external entities and DTDs from being resolved where the parser supports it
                runCatching { setFeature("http://xml.org/sax/features/external-general-entities", false) }
                runCatching { setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
                runCatching { setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false) }
            }.newDocumentBuilder()
            val document = documentBuilder.parse(inputStream).apply {
                // Normalizing merges adjacent text nodes, so element text is read as one node.
                documentElement.normalize()
            }
            NavidadLoggerProvider.getNavidadLogger().log("VAST XML parsed")
            document
        } catch (e: SAXException) {
            NavidadLoggerProvider.getNavidadLogger().log("SAX exception occurred while parsing vast xml: ${e.message}")
            null
        } catch (e: IOException) {
            NavidadLoggerProvider.getNavidadLogger().log("IO exception occurred while parsing vast xml: ${e.message}")
            null
        }
    }

    private fun createResult(
        vastDocument: VastDocument?,
        error: String?,
    ): Pair<VastDocument?, String?> {
        return Pair(vastDocument, error)
    }

    private fun collectWrappers(vastDocument: VastDocument): List<VastWrapperAd> {
        // Ads without a wrapper are dropped and document order is kept, so wrappers are followed
        // in that order.
        return vastDocument.ads.mapNotNull { vastAd: VastAd -> vastAd.wrapper }
    }

    /**
     * An inline ad anywhere in the document wins over all of its wrappers.
     */
    private fun hasInlineAd(vastDocument: VastDocument): Boolean {
        for (vastAd in vastDocument.ads) {
            if (vastAd.inLine != null) {
                return true
            }
        }

        return false
    }

    private suspend fun parseData(
        vastXmlContent: String,
        nestingLevel: Int,
        userAgent: String?
    ): Pair<VastDocument?, String?> {
        // Raised on every followed wrapper, so sibling wrappers count towards the same limit
        var wrapperLevel = nestingLevel
        // A chain of nested wrappers parses documents at levels 0 to 5. The call at level 6
        // returns this error without parsing anything.
        if (nestingLevel > 5) {
            return createResult(null, "Vast wrapper max levels")
        }

        // The string is encoded back to bytes because parseDocument reads from a stream.
        val charset: Charset = Charset.defaultCharset()
        vastXmlContent.toByteArray(charset).inputStream().apply {
            parseDocument(this)?.getElementsByTagName("VAST").let { nodeList ->
                if (nodeList != null && nodeList.length > 0) {
                    // Only the first VAST element is used.
                    val vastDocument = VastDocument(nodeList.item(0))

                    if (hasInlineAd(vastDocument)) {
                        return createResult(vastDocument, null)
                    }

                    val wrappers = collectWrappers(vastDocument)
                    if (wrappers.isEmpty()) {
                        return createResult(null, "No ad present")
                    }

                    wrappers.forEach {
                        val adUrl = it.adTagUri
                        // A failed fetch on any wrapper ends the whole parse with an error, and
                        // the remaining wrappers are not tried.
                        val response = try {
                            Http.makeGetRequest(adUrl!!, userAgent)
                        } catch (e: IOException) {
                            NavidadLoggerProvider.getNavidadLogger().log(e.toString())
                            return createResult(null, "Wrapper http error")
                        }
                        // A null host, or an inner parse with no document, falls through to the
                        // next wrapper, and the inner error message is discarded.
                        response.host?.let { innerContent ->
                            parseData(
                                innerContent,
                                ++wrapperLevel,
                                userAgent
                            ).first?.let { innerVastDocument ->
                                innerVastDocument.mergeFrom(vastDocument)
                                // Returning here skips the remaining wrappers.
                                return createResult(innerVastDocument, null)
                            }
                        }
                    }
                } else {
                    return createResult(null, "Vast content missing VAST tag")
                }
            }
        }

        // Reached when no wrapper yielded a document.
        return createResult(null, "No ad present")
    }

    fun parseDataAsync(
        vastXmlContent: String,
        userAgent: String?,
        onParsingSuccess: (vastDocument: VastDocument) -> Unit,
        onParsingError: (error: String?) -> Unit
    ) {
        // Both callbacks run on a Default dispatcher thread, not on the caller's thread.
        scope.launch(Dispatchers.Default) {
            parseData(vastXmlContent, 0, userAgent).let {
                if(it.first != null) {
                    onParsingSuccess.invoke(it.first!!)
                } else {
                    onParsingError.invoke(it.second)
                }
            }
        }
    }

    companion object {
    }
}
