/*
 * Integer resource ID for the landscape adaptive banner margin percentage.
 */
package com.ixtenix.inventory.navidad;

public final class R$integer {
    public static final int felis_inventory_landscape_adaptive_banner_margin_percentage = 2131427342;

    private R$integer() {
    }
}
