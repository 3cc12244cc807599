/*
 * Defines a fixed set of keys, each carrying a systemName string.
 */
package com.ixtenix.felis.core.config.dto

/**
 * Each systemName is the constant's own name in lowercase.
 */
enum class BidRequestExtKey(val systemName: String) {
    O7XP("o7xp"),
    O7HB("o7hb")
}
