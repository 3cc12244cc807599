/*
 * Builds the user-support destination URL and keeps a pending-message flag for the user-support
 * feature. getDestinationUrl appends the common parameters from generateAsyncParams and then the
 * device parameters to the given URL. The flag is read and written through a lazily obtained
 * SharedPreferences on storageDispatcher, so disk access stays off the caller's thread.
 */
package com.ixtenix.felis.usersupport.data

import android.content.SharedPreferences
import android.content.Context
import android.net.Uri
import com.ixtenix.felis.core.NetworkingComponent
import com.ixtenix.felis.core.util.StoreUtils
import context.SignatureMagicType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import dagger.Lazy

class UserSupportRepositoryImpl(
    private val networkUtils: NetworkingComponent,
    private val sharedPreferences: Lazy<SharedPreferences>,
    private val context: Context,
    private val storageDispatcher: CoroutineDispatcher
) : UserSupportRepository {

    override suspend fun getDestinationUrl(url: String): String {
        return Uri.parse(url).buildUpon().apply {
            // Each value is appended as its toString form, and parameters already in the url are
            // kept.
            networkUtils.commonQueryParamsProvider.generateAsyncParams(SignatureMagicType.UserSupportSignatureMagic).forEach { (key, value) ->
                appendQueryParameter(key, value.toString())
            }
            // Runs after the common parameters, so bH and csm come after them in the query.
            appendDeviceParams(this)
        }.build().toString()
    }

    override suspend fun loadPendingMessageStatus(): Boolean = withContext(storageDispatcher) {
        sharedPreferences.get().getBoolean("shouldShowPendingMessage", false)
    }

    override suspend fun storePendingMessageStatus(pending: Boolean): Unit = withContext(storageDispatcher) {
        // commit blocks until written, which happens on storageDispatcher, and the Unit return
        // type discards its result.
        sharedPreferences.get().edit().putBoolean("shouldShowPendingMessage", pending).commit()
    }

    fun appendDeviceParams(builder: Uri.Builder) {
        builder.appendQueryParameter("bH", networkUtils.serviceDiscovery.appBaseUrl)
        // When the check is false, csm is left out rather than sent as false.
        if (StoreUtils.isCsmEnabled(context)) {
            builder.appendQueryParameter("csm", "true")
        }
    }
}
