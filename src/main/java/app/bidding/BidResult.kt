/*
 * Result of a bid from one network, holding either a payload or an error message, with the bidder
 * id empty by default.
 */
package app.bidding

sealed class BidResult {
    /**
     * Returns a copy tagged with the bidder and leaves the receiver unchanged.
     */
    abstract fun withBidderId(bidderId:String): BidResult

    data class Success(val networkId: String, val data: Any,val bidderId: String="") : BidResult() {
        override fun withBidderId(bidderId: String) = copy(bidderId = bidderId)
    }

    data class Error(val networkId: String, val error: String,val bidderId: String="") : BidResult(){
        override fun withBidderId(bidderId: String) = copy(bidderId = bidderId)
    }
}
