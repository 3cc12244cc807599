/*
 * Runs the Felis core setup as part of the provider creation step at app process start. It calls
 * initialize with the provider's context and records start and end breadcrumbs around that call.
 * The data methods are stubs that return null or zero, so the provider serves no content.
 */
package com.ixtenix.felis.core


import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.locator.TimestampFormats
import com.ixtenix.felis.errorreporting.FelisErrorReporting

internal class FelisInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {

        FelisErrorReporting.reportBreadcrumb(InitProviderLogTag.TAG.name, "start")

        // A missing context throws, so startup fails instead of leaving FelisLocator without a
        // component.
        context?.let {
            initialize(it)
        } ?: run {
            throw IllegalStateException("context is null")
        }

        FelisErrorReporting.reportBreadcrumb(InitProviderLogTag.TAG.name, "end")
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    companion object {
        /**
         * Logs the tag, then builds the component via FelisLocator.setup, after which the
         * locator's getters can be used.
         */
        fun initialize(context: Context) {
            TimestampFormats.logger().log(InitProviderLogTag.TAG.name)
            FelisLocator.setup(context)
        }
    }
}
