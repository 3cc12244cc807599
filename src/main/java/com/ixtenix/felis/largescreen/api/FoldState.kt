/*
 * The two fold states reported through LargeScreenService.getFoldStateFlow.
 */
package com.ixtenix.felis.largescreen.api

enum class FoldState {
    FOLDED,
    OPENED
}
