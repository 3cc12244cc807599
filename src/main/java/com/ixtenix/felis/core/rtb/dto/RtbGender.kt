/*
 * Lists gender values, each paired with the one-letter code held in systemName.
 */
package com.ixtenix.felis.core.rtb.dto

enum class RtbGender(val systemName: String) {
    Male("M"),
    Female("F"),
    Other("O")
}
