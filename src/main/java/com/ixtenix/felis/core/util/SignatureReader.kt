/*
 * Reads the signing certificates of a given package and turns each one into a string with
 * sha1HexBytes. readSignatures picks the source by API level: on API 28 (P) and later it uses the
 * signing info from the package data, and on older releases it uses the legacy signatures field.
 * Both readers catch lookup failures, log a warning and return an empty list instead of throwing.
 * The caller therefore cannot tell a failed lookup from an unsigned result. The chosen list is
 * logged at debug level before it is returned.
 */
package com.ixtenix.felis.core.util

import android.content.Context
import android.content.pm.PackageManager.GET_SIGNATURES
import android.content.pm.PackageManager.GET_SIGNING_CERTIFICATES
import android.content.pm.Signature
import android.os.Build
import androidx.annotation.RequiresApi
import logging.FileLogger

internal object SignatureReader {

    /**
     * Reads signatures of the specified package.
     */
    fun readSignatures(context: Context, packageName: String): List<String> {
        // For example, on API 28 and later the GET_SIGNING_CERTIFICATES path runs, and on API 27
        // the GET_SIGNATURES path runs.
        val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) readSigningHistory(context, packageName)
        else readLegacySignatures(context, packageName)
        FileLogger.getLogger().debug("Read package signatures: $signatures")
        return signatures
    }

    /**
     * Reads signature history of the specified package. Returns an empty list on error.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    private fun readSigningHistory(context: Context, packageName: String): List<String> {
        val pkgInfo = try {
            context.packageManager.getPackageInfoCompat(packageName, GET_SIGNING_CERTIFICATES)
        } catch (e: Exception) {
            FileLogger.getLogger().warn("Failed to read history signatures", e)
            return emptyList()
        }

        // signingInfo may be null
        val signInfo = pkgInfo.signingInfo
        if (signInfo == null) {
            FileLogger.getLogger().warn("Failed to read history signatures")
            return emptyList()
        }

        // With several signers, apkContentsSigners gives the current set. With one signer,
        // signingCertificateHistory also includes older certificates after key rotation, so the
        // list can hold more than one entry.
        val signatures = if (signInfo.hasMultipleSigners()) {
            signInfo.apkContentsSigners
        } else {
            signInfo.signingCertificateHistory
        }

        return signatures.map { signatureToString(it) }
    }

    /**
     * Reads signatures of the specified package. Returns an empty list on error.
     */
    private fun readLegacySignatures(context: Context, packageName: String): List<String> {
        return try {
            // A null signatures array becomes an empty list rather than an error.
            context.packageManager.getPackageInfoCompat(packageName, GET_SIGNATURES)
                .signatures?.map { signatureToString(it) } ?: emptyList()
        } catch (e: Exception) {
            FileLogger.getLogger().warn("Failed to read package signature", e)
            emptyList()
        }
    }

    /**
     * The raw certificate bytes are converted, so equal certificates always yield equal strings.
     */
    private fun signatureToString(signature: Signature): String =
        signature.toByteArray().sha1HexBytes()

}
