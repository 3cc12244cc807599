/*
 * Contract for RTB participants: populateRequest adds this adapter's fields to a request builder
 * and returns a builder, and getWinningContext turns an exchange response into an RtbContext.
 */
package app.adrequest;

import androidx.annotation.NonNull;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbResponseHolder;

public interface RtbAdapter {

    @NonNull
    RtbRequestPayload.Builder populateRequest(RtbRequestPayload.Builder builder, Long auctionTime);

    @NonNull
    RtbContext getWinningContext(RtbResponseHolder responseHolder);

}
