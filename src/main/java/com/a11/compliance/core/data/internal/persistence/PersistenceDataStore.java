/*
 * Contract for storing and reading the compliance module config, the global vendor list and the
 * preference collector payload. The save methods are Kotlin suspend calls that complete through a
 * continuation with Unit. The getters return stored values synchronously, getStoredItems returns a
 * list of NonIabVendor, and getStorageKey exposes a string key.
 */
package com.a11.compliance.core.data.internal.persistence;

import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleConfig;
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload;
import com.a11.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList;
import com.a11.compliance.core.data.internal.persistence.model.tcf.NonIabVendor;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface PersistenceDataStore {
    String getStorageKey();

    Object saveModuleConfig(ComplianceModuleConfig complianceModuleConfig, Continuation<? super Unit> continuation);

    Object saveGlobalVendorList(GlobalVendorList globalVendorList, Continuation<? super Unit> continuation);

    Object savePreferenceCollectorPayload(PreferenceCollectorPayload preferenceCollectorPayload, Continuation<? super Unit> continuation);

    ComplianceModuleConfig getModuleConfig();

    GlobalVendorList getGlobalVendorList();

    List<NonIabVendor> getStoredItems();

    PreferenceCollectorPayload getPreferenceCollectorPayload();
}
