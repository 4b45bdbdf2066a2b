/*
 * Converts between hex strings and byte arrays: decoding reads each pair of characters as the high
 * and low nibble, and encoding emits two lowercase digits per byte.
 */
package app.sdk

internal fun hexToBytes(hex: String): ByteArray {
    require(hex.length % 2 == 0) { "Unexpected hex string: $hex" }

    val result = ByteArray(hex.length / 2)
    for (i in result.indices) {
        val d1 = hexDigitValue(hex[i * 2]) shl 4
        val d2 = hexDigitValue(hex[i * 2 + 1])
        // For example, "7f" gives 7 shl 4 = 112, plus 15 = 127.
        result[i] = (d1 + d2).toByte()
    }
    return result
}

internal fun hexDigitValue(c: Char): Int = when (c) {
    in '0'..'9' -> c - '0'
    in 'a'..'f' -> c - 'a' + 10
    in 'A'..'F' -> c - 'A' + 10
    else -> throw IllegalArgumentException("Unexpected hex digit: $c")
}

/**
 * toUByte keeps bytes 128–255 from printing as negative, and padStart turns 0x5 into "05".
 */
@ExperimentalUnsignedTypes
internal fun bytesToHex(bytes: ByteArray) =
    bytes.joinToString("") { it.toUByte().toString(16).padStart(2, '0') }
        .toCharArray()
