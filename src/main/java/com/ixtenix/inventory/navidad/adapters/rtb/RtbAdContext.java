/*
 * Read access to an RTB adapter's bidder map and its winning auction context.
 */
package com.ixtenix.inventory.navidad.adapters.rtb;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;

import java.util.Map;

public interface RtbAdContext {

    Map getBidders();

    RtbContext getWinningContext();
}
