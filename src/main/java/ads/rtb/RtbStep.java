/*
 * Contract for a pluggable RTB stage: addRequestFields adds to and returns the shared request
 * builder, and createRtbContext turns a fetch result into a context.
 */
package ads.rtb;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.FetchResult;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestPayload;

public interface RtbStep {

    RtbRequestPayload.Builder addRequestFields(RtbRequestPayload.Builder requestModel, Long t);

    RtbContext createRtbContext(FetchResult fetchResult);
}
