/*
 * Merges an optional incoming RtbRequest into a main RtbRequest by writing into the main node and
 * returning it. Scalar fields present on the request replace the main node's values. Impressions
 * take fields from the first request impression. Object nodes and set-valued lists go to
 * mergeWith, keyed by RtbNodeTypeMap or RtbNodeTypeSet. With a null request every scalar and
 * impression step is skipped, and mergeWith receives null for each node.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest

open class RtbRequestMerger {

    @Suppress("LongMethod", "ComplexMethod")
    open fun mergeRequest(mainNode: RtbRequest, request: RtbRequest?): RtbRequest {
        with(mainNode) {
            request?.maxExchangeTimeMillis?.let { this.maxExchangeTimeMillis = it.toInt() }
            request?.auctionType?.let { this.auctionType = it.toInt() }
            request?.allImpressions?.let { this.allImpressions = it.toInt() }
            request?.test?.let { this.test = it.toInt() }
            request?.id?.let { this.id = it }

            // Keeps the value set above. Without a request
            // flag, the value already on mainNode stays.
            this.test = request?.test?.toInt() ?: this.test

            // Every local impression takes the set values of the first request impression
            request?.impressions?.let { reqImpressions ->
                if (impressions.isNullOrEmpty() && reqImpressions.isNotEmpty()) {
                    // A main node with no impressions adopts the request's impression list, so the
                    // loop below then copies the first request impression onto each entry of that
                    // list; for example, request impressions [A, B] leave B with A's id and tag
                    // id.
                    this.impressions = request.impressions
                }
                impressions.orEmpty().forEach { localImp ->
                    reqImpressions.firstOrNull()?.let { req ->
                        req.id?.let { localImp.id = it }
                        req.isInterstitial?.let { localImp.isInterstitial = it.toInt() }
                        req.tagId?.let { localImp.tagId = it }
                        if (req.extensionMap != null) {
                            localImp.mergeExtWith(req.extMapOfMap)
                        }
                        req.banner?.let { localImp.banner = it }
                        req.video?.let { localImp.video = it }

                        // Bid floor is the one field where a local value wins: the request floor
                        // only fills a null.
                        if (localImp.bidFloor == null) {
                            req.bidFloor?.let { localImp.bidFloor = it.toDouble() }
                        }
                    }
                }
            }

            mergeWith(RtbRequest.RtbNodeTypeMap.APP, request?.app)
            mergeWith(RtbRequest.RtbNodeTypeMap.USER, request?.user)
            mergeWith(RtbRequest.RtbNodeTypeMap.SITE, request?.site)
            mergeWith(RtbRequest.RtbNodeTypeMap.SOURCE, request?.source)
            mergeWith(RtbRequest.RtbNodeTypeMap.DEVICE, request?.device)
            mergeWith(RtbRequest.RtbNodeTypeMap.REGULATIONS, request?.regulations)

            mergeWith(RtbRequest.RtbNodeTypeMap.EXTENSIONS, request?.extension)

            mergeWith(RtbRequest.RtbNodeTypeSet.W_SEAT, request?.seatsWhiteList)
            mergeWith(RtbRequest.RtbNodeTypeSet.B_SEAT, request?.seatsBlackList)
            mergeWith(RtbRequest.RtbNodeTypeSet.CUR, request?.allowedCurrencies)
            mergeWith(RtbRequest.RtbNodeTypeSet.W_LANG, request?.languageWhiteList)
            mergeWith(RtbRequest.RtbNodeTypeSet.B_CAT, request?.blockedCategories)
            mergeWith(RtbRequest.RtbNodeTypeSet.B_ADV, request?.blockedAdvertisersByDomain)
            mergeWith(RtbRequest.RtbNodeTypeSet.B_APP, request?.blockedApplications)
        }

        // The same mainNode instance comes back with its changes, so the caller's reference
        // already holds the merged values.
        return mainNode
    }
}
