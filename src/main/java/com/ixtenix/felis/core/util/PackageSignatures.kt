/*
 * Produces hash strings for an installed package's signing certificates, using signing info on
 * Android P and later and the legacy signatures field before that. Each certificate's bytes pass
 * through sha1OrRaw, and a failed lookup is logged and gives an empty list.
 */
package com.ixtenix.felis.core.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import androidx.annotation.RequiresApi
import logging.felisLogger

object PackageSignatures {

    fun getSignatureHashes(context: Context, packageName: String): List<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getSignaturesApi28(context, packageName)
        } else {
            getLegacySignatures(context, packageName)
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun getSignaturesApi28(context: Context, packageName: String): List<String> {
        val packageInfo = try {
            context.packageManager.getPackageInfoCompat(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        } catch (e: Exception) {
            felisLogger()
                .error("Error occurred when retrieving signatures", e)
            return emptyList()
        }

        // Missing signing info is handled like a failed lookup.
        val signingInfo = packageInfo.signingInfo ?: run {
            felisLogger()
                .warn("Error occurred when retrieving signatures")
            return emptyList()
        }

        // Several signers give the current signer set, while a single signer gives its certificate
        // history, so a rotated key adds one hash per past certificate.
        val signatures = if (signingInfo.hasMultipleSigners()) {
            signingInfo.apkContentsSigners
        } else {
            signingInfo.signingCertificateHistory
        }

        return signatures.map { hashSignature(it) }
    }

    @SuppressLint("PackageManagerGetSignatures") // Used only for Android versions < P
    private fun getLegacySignatures(context: Context, packageName: String): List<String> {
        return try {
            // Only the first legacy signature is hashed, so this path returns at most one string,
            // and a null array gives an empty list.
            context.packageManager.getPackageInfoCompat(packageName, PackageManager.GET_SIGNATURES)
                .signatures?.get(0)
            ?.let { listOf(hashSignature(it)) }
            ?: emptyList()
        } catch (e: Exception) {
            felisLogger()
                .error("Error occurred when retrieving signatures", e)
            return emptyList()
        }
    }

    private fun hashSignature(signature: Signature): String {
        return signature.toByteArray().sha1OrRaw()
    }
}
