package app.net.support

import android.util.Base64
import logging.felisLogger
import java.util.Random

/**
 * This class is responsible for encoding id values.
 */
object IdEncoder {

    @JvmField
    val insertPositions = intArrayOf(2, 3, 5, 7, 11, 14, 17, 19, 23, 29, 31)

    // Placeholder key bytes
    @JvmField
    val xorKey: IntArray = intArrayOf(
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00
    )

    /**
     * Returns encoded input.
     *
     * @param id original value to encode.
     */
    @JvmStatic
    fun encode(id: String): String {
        return try {
            val stringBuilder = StringBuilder(id)
            val inputArray = toBytes(insertNoise(stringBuilder))
            val outputArray = xorWithKey(inputArray)
            // URL-safe, unwrapped and unpadded output fits on one line and in a URL.
            Base64.encodeToString(outputArray, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        } catch (ex: Exception) {
            // On any failure the id is returned as given, so callers always get a string.
            felisLogger().error("Failed to encode value: $id", ex)
            id
        }
    }

    /**
     *  The point of adding random characters in any given position is to have same
     *  values represented differently on every run.
     *
     *  Range of characters: ASCII 33–126 (printable, excluding space).
     */
    fun insertNoise(stringBuilder: StringBuilder): StringBuilder {
        val random = Random()

        // Positions are applied from the highest down, so an insertion never shifts a position
        // still to be used. A position equal to the length appends. For example, "abcd" gets
        // characters at 3 and then 2, ending with six characters.
        for (i in insertPositions.indices.reversed()) {
            if (insertPositions[i] <= stringBuilder.length) {
                // nextInt(94) returns 0..93, so the characters span 33..126.
                val randomChar = (33 + random.nextInt(94)).toChar()

                stringBuilder.insert(insertPositions[i], randomChar)
            }
        }

        return stringBuilder
    }

    /**
     *  Returns the UTF-8 bytes of the input in reversed order.
     */
    fun toBytes(stringBuilder: StringBuilder): ByteArray {
        // Kotlin's toByteArray defaults to UTF-8.
        val byteArray = stringBuilder.toString().toByteArray()
        byteArray.reverse()
        return byteArray
    }

    /**
     * XOR each byte of the input array with the corresponding byte in the predefined key.
     * If the input array is longer than the key, only the first key.size() bytes are transformed.
     * If the key is shorter, the remaining input bytes remain unchanged.
     */
    fun xorWithKey(inputArray: ByteArray): ByteArray {
        for (i in inputArray.indices) {
            // Bytes past the key length are left as they are.
            if (i >= xorKey.size) break

            // The input array is changed in place and returned.
            inputArray[i] = (xorKey[i] xor inputArray[i].toInt()).toByte()
        }

        return inputArray
    }
}
