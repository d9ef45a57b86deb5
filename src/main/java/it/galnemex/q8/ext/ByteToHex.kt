/*
 * Formats a byte as two lowercase hex digits, e.g. -1 gives ff.
 */
package it.galnemex.q8.ext

internal object ByteToHex : (Byte) -> String {
    override fun invoke(byte: Byte) = "%02x".format(byte)
}
