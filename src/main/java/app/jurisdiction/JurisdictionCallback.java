/*
 * Callback contract that receives resolved jurisdiction zones together with an Android context and
 * legislation data.
 */
package app.jurisdiction;

import android.content.Context;

import ads.model.LegislationData;

import com.ixtenix.inventory.api.o7.legislation.JurisdictionZones;

public interface JurisdictionCallback {
    void onZonesResolved(JurisdictionZones zones, Context context, LegislationData legislationData);
}
