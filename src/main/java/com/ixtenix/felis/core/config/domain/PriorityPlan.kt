package com.ixtenix.felis.core.config.domain

/**
 * What may fill a place of a game wall row, in the order a row's plan lists them.
 */
enum class PriorityPlan {
    MINI_GAME,
    APP,
    CP,
    NATIVE_AD,
}
