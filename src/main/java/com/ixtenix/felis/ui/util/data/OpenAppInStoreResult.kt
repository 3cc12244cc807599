package com.ixtenix.felis.ui.util.data

/**
 * How an attempt to open a promoted app's store page ended.
 */
enum class OpenAppInStoreResult(val isSuccess: Boolean) {
    INLINE_INSTALL_OPENED(true),
    STORE_OPENED(true),
    NO_INTERNET(false),
    FAILED_TO_OPEN(false),
}
