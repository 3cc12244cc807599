/*
 * Declares an empty marker type with no methods to implement.
 */
package com.ixtenix.felis.billing.china;

public interface ChinaBillingDelegate {
}
