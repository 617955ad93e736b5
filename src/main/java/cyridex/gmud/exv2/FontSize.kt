package cyridex.gmud.exv2

/**
 * The two bitmap font sizes; size() is the glyph height in pixels (and the width of a full-width
 * glyph; half-width glyphs take half of it).
 */
enum class FontSize(private val px: Int) {
    FT_12PX(12),
    FT_16PX(16);

    fun size(): Int = px
}
