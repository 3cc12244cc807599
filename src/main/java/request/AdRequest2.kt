package request

import app.ads.request.AdapterRequest
import com.ixtenix.inventory.api.o7.legislation.AgeGateState
import com.ixtenix.inventory.navidad.core.adapters.AdapterIbaStatus

/**
 * What an adapter tells its filters about itself before it loads: network, ad unit, age gate and
 * IBA state. Built by the adapter's createRequest.
 */
class AdRequest2(
    val adNetworkName: String?,
    val adUnitId: String?,
    private val ibaEnabled: Boolean,
    private val ageGateState: AgeGateState?,
    private val ibaStatus: AdapterIbaStatus?,
    private val ibaRequired: Boolean,
    private val loadCount: Int = 0,
    val retryCount: Int = 0,
    val adRequestType: Int = 0,
) : AdapterRequest {
    override fun getAdapterId(): String? = adNetworkName
    override fun getAgeGateState(): AgeGateState? = ageGateState
    override fun getIbaStatus(): AdapterIbaStatus = ibaStatus ?: AdapterIbaStatus.IBA_NOT_SET
    override fun isIbaAllowed(): Boolean = ibaEnabled
    override fun isSdkInitialized(): Boolean = ibaRequired
    override fun getLoadCount(): Int = loadCount
    override fun getLoadCap(): Int = 0
    override fun getStoredCount(): Int = 0
    override fun getStorageCapacity(): Int = 0

    class AdRequestBuilder {
        private var adNetworkName: String? = null
        private var adUnitId: String? = null
        private var ibaEnabled = false
        private var ageGateState: AgeGateState? = null
        private var ibaStatus: AdapterIbaStatus? = null
        private var ibaRequired = false
        private var interactionCount = 0
        private var retryCount = 0
        private var adRequestType = 0

        fun setAdNetworkName(name: String?) = apply { adNetworkName = name }
        fun setAdUnitId(id: String?) = apply { adUnitId = id }
        fun setIbaEnabled(enabled: Boolean) = apply { ibaEnabled = enabled }
        fun setAgeGateState(state: AgeGateState?) = apply { ageGateState = state }
        fun setIbaStatus(status: AdapterIbaStatus?) = apply { ibaStatus = status }
        fun setIbaRequired(required: Boolean) = apply { ibaRequired = required }
        fun setInteractionCount(count: Int) = apply { interactionCount = count }
        fun setRetryCount(count: Int) = apply { retryCount = count }
        fun setAdRequestType(type: Int) = apply { adRequestType = type }
        fun build() = AdRequest2(adNetworkName, adUnitId, ibaEnabled, ageGateState, ibaStatus, ibaRequired, interactionCount, retryCount, adRequestType)
    }
}
