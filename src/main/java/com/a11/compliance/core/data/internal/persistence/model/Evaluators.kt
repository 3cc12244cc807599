package com.a11.compliance.core.data.internal.persistence.model

/**
 * Ids of the evaluators a compliance check can list.
 */
enum class Evaluators {
    AGE,
    CCPA_PRIVACY,
    GADSME_INIT,
    TCF_VENDOR_CONSENT,
}
