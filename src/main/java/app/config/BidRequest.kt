/*
 * Pairs impression entries with extension data, where each BidRequestExtKey maps to a string-keyed
 * map of ValueHolder values.
 */
package app.config

import com.ixtenix.felis.core.rtb.dto.ImpressionData
import com.ixtenix.felis.core.config.dto.BidRequestExtKey
import value.ValueHolder

data class BidRequest(val impressions: List<ImpressionData>, val ext: Map<BidRequestExtKey, Map<String, ValueHolder>>)
