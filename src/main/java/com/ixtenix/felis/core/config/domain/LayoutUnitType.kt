package com.ixtenix.felis.core.config.domain

/**
 * Kind of a game wall row: a row of icons or a video unit.
 */
enum class LayoutUnitType {
    ICONS,
    VIDEO,
}
