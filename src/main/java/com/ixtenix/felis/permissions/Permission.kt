/*
 * Defines the runtime permissions the app can ask for. Each entry ties an identifier string and an
 * Android manifest permission to optional string resources for an explanation dialog, an
 * after-deny dialog and a fix-it dialog, plus an optional drawable resource name for the dialog
 * icon. A null text makes PermissionDialogController skip that dialog step. The companion lookups
 * map a stored identifier or a manifest string back to an entry.
 */
package com.ixtenix.felis.permissions

import android.Manifest
import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixtenix.felis.core.R

enum class Permission(
    val permissionId: String,
    val manifestPermission: String,
    @StringRes val explanationText: Int?,
    @StringRes val afterDenyText: Int?,
    @StringRes val fixItText: Int?,
    /**
     * Drawable resource name.
     */
    @DrawableRes val iconDrawable: String?,
) {
    CAMERA(
        permissionId = "Camera",
        manifestPermission = Manifest.permission.CAMERA,
        explanationText = null,
        afterDenyText = null,
        fixItText = R.string.fls_permission_camera_fix_it_text,
        iconDrawable = null,
    ),
    MICROPHONE(
        permissionId = "Microphone",
        manifestPermission = Manifest.permission.RECORD_AUDIO,
        explanationText = R.string.fls_permission_microphone_explanation_text,
        afterDenyText = R.string.fls_permission_microphone_after_deny_text,
        fixItText = R.string.fls_permission_microphone_fix_it_text,
        iconDrawable = "fls_permission_icon_microphone",
    ),
    /**
     * POST_NOTIFICATIONS was added in Android 13, and referencing this newer constant would
     * otherwise raise lint's inlined API warning.
     */
    @SuppressLint("InlinedApi")
    NOTIFICATIONS(
        permissionId = "Notifications",
        manifestPermission = Manifest.permission.POST_NOTIFICATIONS,
        explanationText = R.string.fls_permission_notifications_explanation_text,
        afterDenyText = null,
        fixItText = null,
        iconDrawable = "fls_permission_icon_notifications",
    ),
    WRITE_EXTERNAL_STORAGE(
        permissionId = "Storage",
        manifestPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE,
        explanationText = null,
        afterDenyText = null,
        fixItText = R.string.fls_permission_storage_fix_it_text,
        iconDrawable = null,
    ),
    /**
     * Shares its manifest permission with WRITE_EXTERNAL_STORAGE, so fromManifestPermission never
     * returns GALLERY, because the earlier entry matches first.
     */
    GALLERY(
        permissionId = "Gallery",
        manifestPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE,
        explanationText = null,
        afterDenyText = null,
        fixItText = R.string.fls_permission_storage_fix_it_text,
        iconDrawable = null,
    ),
    ;

    /**
     * Returns the identifier, e.g. "Camera" for CAMERA, which is the same value fromPermissionId
     * accepts.
     */
    override fun toString() = permissionId

    companion object {
        fun fromPermissionId(permissionId: String): Permission {
            // first throws NoSuchElementException when no entry matches, and the comparison is
            // exact and case-sensitive, so "camera" fails.
            return values().first { it.permissionId == permissionId }
        }

        fun fromManifestPermission(manifestPermission: String): Permission {
            return values().first { it.manifestPermission == manifestPermission }
        }
    }
}
