/*
 * Holds four integer edge offsets used as content padding, with hand-written equals and hashCode
 * that compare all four sides in order; toString prints the label Insets, not Insets2.
 */
package com.ixtenix.inventory.renderer.common

data class Insets2(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
) {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is Insets2 -> false
        left != other.left -> false
        top != other.top -> false
        right != other.right -> false
        bottom != other.bottom -> false
        else -> true
    }

    override fun hashCode(): Int =
        31 * (31 * (31 * left.hashCode() + top.hashCode()) + right.hashCode()) + bottom.hashCode()

    override fun toString(): String = "Insets(" +
            "left=$left, " +
            "top=$top, " +
            "right=$right, " +
            "bottom=$bottom" +
            ")"

}
