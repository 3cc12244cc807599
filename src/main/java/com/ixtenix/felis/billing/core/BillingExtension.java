/*
 * Declares an empty marker type with no methods.
 */
package com.ixtenix.felis.billing.core;

public interface BillingExtension {
}
