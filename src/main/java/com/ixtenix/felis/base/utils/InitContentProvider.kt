/*
 * Provides a content provider whose only job is to run an injected startup callback with a
 * context. Android creates providers declared in the manifest before Application.onCreate, so a
 * subclass that passes a lambda gets early initialization. All data operations are inert: query,
 * getType and insert answer null, and delete and update report zero rows.
 */
package com.ixtenix.felis.base.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * Runs [initializer] with the provider's context when the provider is created.
 * A content provider will be automatically initialized on app start.
 */
open class InitContentProvider(
    private val initializer: (Context) -> Unit
) : ContentProvider() {
    override fun onCreate(): Boolean {
        // context is null only before the provider is attached; checkNotNull then throws
        // IllegalStateException with this message instead of passing null to initializer.
        val context = checkNotNull(context) { "context is null" }
        initializer(context)
        // Returning true reports a successful load; an exception thrown by initializer propagates
        // out of onCreate and crashes app startup.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int {
        return 0
    }
}
