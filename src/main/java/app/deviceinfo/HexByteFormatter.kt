/*
 * Formats one byte as two upper-case hex digits followed by a colon, so -1 becomes FF:.
 */
package app.deviceinfo

internal object HexByteFormatter : (Byte) -> String{
    override fun invoke(byte: Byte): String {
        return String.format("%02X:", byte)
    }
}
