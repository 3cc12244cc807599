package com.ixtenix.felis.core.info

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.ixtenix.felis.core.FelisLocator
import app.di2.FelisComponent2
import kotlinx.coroutines.runBlocking
import logging.logger
import markers.Markers

internal class CommonDataContentProvider : ContentProvider() {
    /**
     * Built on first use rather than at construction because buildUriMatcher reads the provider's
     * context with !!, which throws if no context is attached yet.
     */
    private val uriMatcher: UriMatcher by lazy {
        buildUriMatcher()
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        sortOrder: String?
    ): Cursor? {
        val id: Int = matchId(uri)
        val cursor = MatrixCursor(
            arrayOf<String?>(
                "id",
                "value"
            )
        )
        logger().trace("query($uri): $id")
        // An id that matches data/# but is neither 1 nor 2, such as data/7, matches no branch and
        // returns a cursor with column names and no rows.
        when (id) {
            DataKeys.UNKNOWN_KEY -> {
                addLibraryVersionRow(cursor)
                addUidRow(cursor)
            }

            DataKeys.KEY_LIBRARY_VERSION -> addLibraryVersionRow(cursor)
            DataKeys.KEY_UID -> addUidRow(cursor)
        }
        return cursor
    }

    private fun addLibraryVersionRow(cursor: MatrixCursor) {
        val libVersion: String = FelisLocator.environmentInfo.libraryVersion
        logger().trace("addLibraryVersionRow: $libVersion")
        cursor.addRow(
            arrayOf<Any?>(
                DataKeys.KEY_LIBRARY_VERSION,
                libVersion
            )
        )
    }

    private fun addUidRow(cursor: MatrixCursor) {
        // runBlocking holds the query thread until fetchUid returns. An exception from
        // instanceOrThrow propagates to the caller of query.
        val uid = runBlocking {
            val component = FelisComponent2.instanceOrThrow()
            // Fall back to the locally stored uid when none is cached
            component.uidRetriever.uid ?: component.localFileUidProvider.fetchUid()
        }
        logger().trace(Markers.common, "addUidRow")
        cursor.addRow(
            arrayOf<Any?>(
                DataKeys.KEY_UID,
                uid
            )
        )
    }

    private fun matchId(uri: Uri): Int {
        val matchId: Int = uriMatcher.match(uri)
        // Codes 1 and 2 are the ones registered in buildUriMatcher. Any other code, including
        // NO_MATCH, throws.
        return when (matchId) {
            1 -> DataKeys.UNKNOWN_KEY
            2 -> {
                // The # pattern admits only digits, but a number too large for Int, such as
                // data/99999999999, makes toInt fail. The catch rethrows that as
                // IllegalArgumentException with the cause attached.
                try {
                    val lastPathSegment: String = uri.lastPathSegment
                        ?: throw IllegalArgumentException("Invalid path segment: $uri")
                    lastPathSegment.toInt()
                } catch (e: Throwable) {
                    throw IllegalArgumentException("Invalid URI: $uri", e)
                }
            }

            else -> throw IllegalArgumentException("Invalid URI: $uri")
        }
    }

    override fun getType(uri: Uri): String? {
        val matchId: Int = uriMatcher.match(uri)
        // Code 1 is the collection, so it gets a dir type. Code 2 names one row, so it gets an
        // item type.
        return when (matchId) {
            1 -> "vnd.android.cursor.dir/data"
            2 -> "vnd.android.cursor.item/data"
            else -> throw IllegalArgumentException("Invalid URI: $uri")
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String?>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String?>?
    ): Int {
        return 0
    }

    private object DataKeys {
        const val UNKNOWN_KEY: Int = -1
        const val KEY_LIBRARY_VERSION: Int = 1
        const val KEY_UID: Int = 2
    }

    companion object {
        internal fun authority(applicationId: String): String {
            return "$applicationId.o7common.contentprovider"
        }

        internal fun buildUri(applicationId: String, dataId: Int): Uri {
            return Uri.parse(
                String.format(
                    "content://%s/%s/%s",
                    authority(applicationId),
                    "data",
                    dataId
                )
            )
        }

        private fun CommonDataContentProvider.buildUriMatcher(): UriMatcher {
            val ctx = context!!
            // The authority is built from this app's package name, so URIs from buildUri match
            // only when they are given that same application id.
            val authorityString: String = authority(ctx.packageName)
            val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
                addURI(
                    authorityString,
                    "data",
                    1
                )
                addURI(
                    authorityString,
                    "data/#",
                    2
                )
            }
            return matcher
        }
    }
}
