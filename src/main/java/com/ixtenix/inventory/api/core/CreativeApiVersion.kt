/*
 * Pairs creative API and protocol names with integer ids that repeat across constants, so one id
 * can match several constants: API_MRAID1 and PROTOCOL_VAST_3_0 both use 3.
 */
package com.ixtenix.inventory.api.core

enum class CreativeApiVersion(val id: Int) {
    API_MRAID1(3),
    API_MRAID2(5),
    API_MRAID3(6),
    PROTOCOL_VAST_1_0(1),
    PROTOCOL_VAST_2_0(2),
    PROTOCOL_VAST_3_0(3),
    PROTOCOL_VAST_4_0(7),
    PROTOCOL_VAST_4_1(11),
    PROTOCOL_VAST_4_2(13),
    PROTOCOL_VAST_1_0_WRAPPER(4),
    PROTOCOL_VAST_2_0_WRAPPER(5),
    PROTOCOL_VAST_3_0_WRAPPER(6),
    PROTOCOL_VAST_4_0_WRAPPER(8),
    PROTOCOL_VAST_4_1_WRAPPER(12),
    PROTOCOL_VAST_4_2_WRAPPER(14),
    /**
     * Shares id 7 with PROTOCOL_VAST_4_0.
     */
    API_OMID1(7)
}
