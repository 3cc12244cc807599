/*
 * Content provider whose only working part is onCreate: on API 34 and above it swaps the
 * process-wide IActivityManager held by ActivityManager's singleton for a dynamic proxy. Every
 * call through the proxy goes to invokeHookedMethod, which forwards to the captured original
 * manager, first adding RECEIVER_EXPORTED to registerReceiverWithFeature calls that set neither
 * export flag. The query, insert, update, delete and getType methods store nothing and return null
 * or -1. If any reflective step throws, the error is reported as non-fatal and the original
 * manager stays in place.
 */
package com.ixtenix.felis.store

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class HookAMS : ContentProvider() {

    override fun insert(uri: Uri, values: ContentValues?): Nothing? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Nothing? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return -1
    }

    override fun getType(uri: Uri): Nothing? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    override fun onCreate(): Boolean {

        // On versions below API 34 no hook is installed and onCreate only returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            installActivityManagerHook()
        }

        return true
    }

    fun installActivityManagerHook() {
        FelisErrorReporting.reportBreadcrumb("hook AMS on Android 14")
        try {
            val activityManagerClass = Class.forName("android.app.ActivityManager")
            val iActivityManagerSingletonField =
                activityManagerClass.getDeclaredField("IActivityManagerSingleton").apply {
                    isAccessible = true
                }

            // The field is static, so get(null) reads it without an ActivityManager instance.
            val singleton = iActivityManagerSingletonField.get(null)
            val singletonClass = Class.forName("android.util.Singleton")

            val mInstanceField = singletonClass.getDeclaredField("mInstance").apply {
                isAccessible = true
            }

            val getMethod = singletonClass.getDeclaredMethod("get").apply {
                isAccessible = true
            }

            // The manager is obtained through Singleton.get rather than by reading mInstance, so
            // the proxy forwards to the value the singleton would hand out.
            val originActivityManager = getMethod.invoke(singleton)
            val iActivityManagerClass = Class.forName("android.app.IActivityManager")

            // Overwriting mInstance makes later lookups return the proxy, while the original is
            // captured in the lambda, so forwarding never re-enters the proxy.
            mInstanceField.set(
                singleton,
                Proxy.newProxyInstance(
                    HookAMS::class.java.classLoader,
                    arrayOf(iActivityManagerClass)
                ) { proxy, method, args ->
                    invokeHookedMethod(
                        originalInstance = originActivityManager,
                        proxy = proxy,
                        method = method,
                        args = args
                    )
                }
            )
        } catch (e: Exception) {
            FelisErrorReporting.reportNonFatalError(e)
        }
    }

    companion object {
        fun invokeHookedMethod(
            originalInstance: Any?,
            proxy: Any?,
            method: Method,
            args: Array<Any?>?
        ): Any? {
            // The flags are taken from the last argument, cast to Int. For example, last = 0
            // becomes RECEIVER_EXPORTED, while a value already holding RECEIVER_NOT_EXPORTED is
            // left unchanged.
            if (method.name == "registerReceiverWithFeature") {
                // Receivers registered without an export flag are marked as exported
                val last = args!!.last() as Int
                if ((last and (Context.RECEIVER_EXPORTED or Context.RECEIVER_NOT_EXPORTED)) == 0) {
                    args[args.lastIndex] = last or Context.RECEIVER_EXPORTED
                }
            }
            // A null args array, as for methods without parameters, is spread as empty; exceptions
            // from the real method arrive wrapped by Method.invoke.
            return method.invoke(originalInstance, *(args ?: emptyArray()))
        }
    }
}
