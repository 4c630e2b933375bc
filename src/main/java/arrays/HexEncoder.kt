/*
 * Joins each byte's formatted text with no separator between them.
 */
package arrays

object HexEncoder {
    fun joinBytes(bytes: ByteArray, formatter: (Byte) -> CharSequence): String =
        bytes.joinToString("", transform = formatter)
}
