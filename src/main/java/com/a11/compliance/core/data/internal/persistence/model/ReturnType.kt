package com.a11.compliance.core.data.internal.persistence.model

/**
 * How the web app ended a preference collection, as it names it in its result.
 */
@Suppress("EnumEntryName")
enum class ReturnType {
    success,
    failed,
    break_,
}
