package com.ixtenix.felis.permissions

/**
 * Only AVAILABLE_TO_REQUEST allows a new request; GRANTED needs none.
 */
public enum class PermissionState {
    /**
     * Permission not available for request
     */
    NOT_AVAILABLE_TO_REQUEST,

    /**
     * Permission granted
     */
    GRANTED,

    /**
     * Permission isn't granted and is available for request
     */
    AVAILABLE_TO_REQUEST
}
