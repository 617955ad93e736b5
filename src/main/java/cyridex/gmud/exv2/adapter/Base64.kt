package cyridex.gmud.exv2.adapter

/**
 * Android-style flags: 1 no padding, 2 no line wrap, 4 CRLF line ends, 8 URL-safe alphabet.
 * Without NO_WRAP the text is cut into 76-character lines, each ended by a line break.
 */
object Base64 {
    @JvmStatic
    fun encodeToString(input: ByteArray, flags: Int): String {
        val encoder = if (flags and 8 != 0) java.util.Base64.getUrlEncoder() else java.util.Base64.getEncoder()
        val text = (if (flags and 1 != 0) encoder.withoutPadding() else encoder).encodeToString(input)
        if (flags and 2 != 0 || text.isEmpty()) return text
        val eol = if (flags and 4 != 0) "\r\n" else "\n"
        return text.chunked(76).joinToString(eol, postfix = eol)
    }
}
