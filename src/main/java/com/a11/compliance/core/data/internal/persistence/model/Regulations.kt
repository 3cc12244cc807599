package com.a11.compliance.core.data.internal.persistence.model

/**
 * The regulation the compliance configuration puts in force.
 */
enum class Regulations {
    DEFAULT,
    GDPR,
    CCPA,
    COPPA,
    LGPD,
    PIPL,
    ROTW,
}
