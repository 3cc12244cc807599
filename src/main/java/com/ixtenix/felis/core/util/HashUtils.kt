/*
 * Hashes a byte array with SHA-1 into a lowercase hex string; if the digest is unavailable, it
 * returns the bytes decoded as UTF-8 instead.
 */
package com.ixtenix.felis.core.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import logging.LoggerProvider

@Suppress("NOTHING_TO_INLINE")
private inline fun Byte.byteToHex(): CharSequence = "%02x".format(this)

private fun toHexString(bytes: ByteArray): String {
  return buildString {
    for (byte in bytes) {
      // Masking with 0xff makes negative bytes unsigned, so -1 becomes 255 and gives "ff".
      val hex = Integer.toHexString(byte.toInt() and 0xff)
      // Pads single-digit values so every byte takes two characters: byte 0x0a gives "a", which is
      // written as "0a".
      if (hex.length == 1) append('0')

      append(hex)
    }
  }
}

internal fun ByteArray.sha1HexBytes(): String {
  return try {
    MessageDigest.getInstance("SHA-1").run {
      toHexString(digest(this@sha1HexBytes))
    }
  } catch (e: NoSuchAlgorithmException) {
    LoggerProvider.getLogger()
    // fall back to the raw content when SHA-1 is unavailable
    this.decodeToString()
  }
}
