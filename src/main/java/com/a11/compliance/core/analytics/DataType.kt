/*
 * Maps three kinds of module data to short string tags.
 */
package com.a11.compliance.core.analytics

enum class DataType(val tag: String?) {
    PREFERENCE_COLLECTOR_WEBAPP_BUNDLE("bundle"),
    COMPLIANCE_MODULE_PAYLOAD("payload"),
    GDPR_TCF20_GLOBAL_VENDOR_LIST("gvl"),
}
