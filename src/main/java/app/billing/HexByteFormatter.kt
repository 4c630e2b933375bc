/*
 * Formats a byte as two lowercase hex digits; -1 gives ff.
 */
package app.billing

class HexByteFormatter : (Byte) -> CharSequence {
    override fun invoke(value: Byte): CharSequence = "%02x".format(value)
}
