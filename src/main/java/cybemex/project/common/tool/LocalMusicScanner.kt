package cybemex.project.common.tool

/**
 * Helpers of the local music scan, which tells audio files apart by their first bytes.
 */
object LocalMusicScanner {

    /**
     * Two lower-case hex digits per byte, e.g. {0, 0, 0, 0x18} gives "00000018".
     */
    @JvmStatic
    fun bytesToHex(bytes: ByteArray): String {
        val builder = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            builder.append(String.format("%02x", b.toInt() and 0xff))
        }
        return builder.toString()
    }
}
