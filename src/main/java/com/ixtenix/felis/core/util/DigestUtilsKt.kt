/*
 * Hex encoding and SHA-1/MD5 digest helpers over the UTF-8 bytes of strings; the SHA-1 variants
 * log a missing algorithm and return unhashed text, while the MD5 one lets the exception
 * propagate.
 */
package com.ixtenix.felis.core.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import logging.felisLogger

fun Byte.formatHexByte(): CharSequence = "%02x".format(this)

fun ByteArray.toHexString(): String {
    val sb = StringBuilder()
    for (i in this) {
        // Masking with 0xFF maps a signed byte into 0..255, e.g. -1 → 255 → "ff", while 10 → "a"
        // gets the leading zero below to make "0a".
        val hex = i.toInt().and(0xFF).toString(16)
        if (hex.length == 1) {
            sb.append('0')
        }
        sb.append(hex)
    }
    return sb.toString()
}

fun String.sha1Hex(): String {
    try {
        val digest = MessageDigest.getInstance("SHA-1")
        digest.update(this.toByteArray())
        return digest.digest().toHexString()
    } catch (ex: NoSuchAlgorithmException) {
        felisLogger().error("Error occurred when calculating SHA1 hash", ex)
    }
    // Reached only after NoSuchAlgorithmException, giving back the input unhashed.
    return this
}

fun ByteArray.sha1OrRaw(): String {
    return try {
        MessageDigest.getInstance("SHA-1")
            .digest(this)
            .toHexString()
    } catch (ex: NoSuchAlgorithmException) {
        felisLogger().error("Error occurred when calculating SHA1 hash", ex)
        String(this)
    }
}

fun String.md5Hex(): String =
    MessageDigest.getInstance("MD5")
        .digest(this.toByteArray())
        .joinToString("") { it.formatHexByte() }
