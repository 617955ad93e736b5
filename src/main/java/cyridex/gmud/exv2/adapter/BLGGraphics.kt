/*
 * Draws rectangles, textures and bitmap text through the game's shared SpriteBatch, with positions
 * and sizes given in a design resolution that DesignResolution.scale maps to batch coordinates.
 * Text is encoded to GBK bytes: each two-byte character is drawn from the 12 or 16 pixel GBK font
 * data and each single byte from the 12-byte-per-glyph ascii data. Every glyph and every solid
 * colour is rendered once into a Texture and kept in the current InternalCaches, so later draws
 * reuse it. The splitString methods wrap or page text with the same width rule that the drawing
 * loop uses to move its cursor.
 */
package cyridex.gmud.exv2.adapter

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.utils.ArrayMap
import java.nio.charset.Charset
import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.GameConstants
import cyridex.gmud.exv2.Settings
import cyridex.gmud.exv2.ui.core.GmudWindow

object BLGGraphics {

    //避免重复load texture
    class InternalCaches {
        /**
         * Keyed by the ARGB int exactly as passed to drawRect, so two ints that differ only in a
         * zero alpha byte still get separate 1x1 textures.
         */
        val rectCache = ArrayMap<Int, Texture>(20) //argb:texture

        //ascii 12px 6 * 12, ascii 16px 8 * 16
        val charCacheAscii12 = ArrayMap<Byte, Texture>(20)
        val charCacheAscii16 = ArrayMap<Byte, Texture>(20)

        val hanzCache12 = SparseArray<Texture>(1500) //12 px 加快显示
        val hanzCache16 = SparseArray<Texture>(500) // key is (area shl 8) + column
    }

    /**
     * Every draw method reads this field when it runs, so swapping it in refreshCaches affects all
     * later lookups.
     */
    private var caches = InternalCaches()

    fun refreshCaches() {
        // The next text or rectangle draw finds empty maps and rebuilds each texture it needs from
        // the font data or the colour.
        caches = InternalCaches()
    }

    /**
     * Width and height are read from Gdx.graphics on every access, so this target follows the
     * current window size instead of fixed numbers.
     */
    val fbScreen: DesignResolution = object : DesignResolution(0,0) {
        override val width: Int
            get() = Gdx.graphics.width
        override val height: Int
            get() = Gdx.graphics.height
    }

    val fb: DesignResolution = object : DesignResolution(320, 192) {
        override val padding: Int
            get() {
                // Padding is 0 when the wide-screen setting is non-zero or the aspect is narrower
                // than 1.8:1; otherwise it is 10% of screenWidth, capped at 80. For example, 2400
                // by 1080 gives a ratio of about 2.22, and min(80, 240) gives 80.
                return if (Settings.wideScreenPadding != 0
                    || screenWidth * 1f / screenHeight < 1.8f
                )
                    0
                else {
                   80.coerceAtMost((screenWidth * 0.1).toInt())
                }
            }
    }

    //地图分辨率
    val mapFb: DesignResolution
        get() {
            // Skin 3 picks the 48-pixel tile list and all other skins pick the 32-pixel list; both
            // lists are indexed by resolutionLevel, so that level must be below RES_W's size.
            return when (Settings.tilesetSkin) {
                3 -> fbMapUHD[Settings.resolutionLevel]
                else -> fbMap[Settings.resolutionLevel]
            }
        }

    /**
     * RES_H is indexed with RES_W's indices, so it needs at least as many entries. Tiles are taken
     * as square; skins 0 to 2 have 32-pixel tiles.
     */
    val fbMap = GameConstants.RES_W.indices.map { i ->
        DesignResolution(GameConstants.RES_W[i] * 32, GameConstants.RES_H[i] * 32)
    }

    //UHD map
    val fbMapUHD = GameConstants.RES_W.indices.map { i ->
        DesignResolution(GameConstants.RES_W[i] * 48, GameConstants.RES_H[i] * 48)
    }

    val fb640x384: DesignResolution = DesignResolution(640, 384)

    val batch: SpriteBatch
        get() = Game.instance.batch

    fun drawTexture(texture: Texture, x: Int, y: Int, width: Int, height: Int, target: DesignResolution = fb) {
        // Resets the tint to opaque white so that a colour left on the batch by an earlier draw
        // does not tint this texture.
        batch.setColor(1f, 1f, 1f, 1f)
        val c = target.scale(x, y, width, height)

        batch.draw(texture, c.x, c.y, c.width, c.height)
    }

    fun drawTexture(texture: TextureRegion, x: Int, y: Int, width: Int, height: Int, target: DesignResolution = fb) {
        batch.setColor(1f, 1f, 1f, 1f)
        val c = target.scale(x, y, width, height)

        batch.draw(texture, c.x, c.y, c.width, c.height)
    }

    fun drawTexture(texture: TextureRegion, x: Int, y: Int, width: Int, height: Int, target: DesignResolution = fb, color: Color) {
        val c = target.scale(x, y, width, height)

        // The copy is needed because the batch changes its own colour object in place on setColor,
        // so a plain reference would not keep the old tint to restore.
        val bColor = batch.color.cpy()
        batch.setColor(color)
        batch.draw(texture, c.x, c.y, c.width, c.height)
        batch.setColor(bColor)
    }

    fun drawTexture(texture: TextureRegion, x: Int, y: Int, target: DesignResolution = fb) {
        drawTexture(texture, x, y, texture.regionWidth, texture.regionHeight, target)
    }

    fun drawTexture(texture: TextureRegion, x: Int, y: Int, target: DesignResolution = fb, color: Color) {
        drawTexture(texture, x, y, texture.regionWidth, texture.regionHeight, target, color)
    }

    fun drawTexture(texture: TextureRegion, x: Int, y: Int) {
        drawTexture(texture, x, y, texture.regionWidth, texture.regionHeight, fb)
    }

    fun drawTexturePartial(texture: TextureRegion, x: Int, y: Int, rate: Double, target: DesignResolution) {
        // The clamped fraction of the region width plus one, truncated, so even rate 0 draws one
        // column. For example, a width of 100 at rate 0.5 gives 51.
        val width = (texture.regionWidth * rate.coerceIn(0.0, 1.0) + 1).toInt()
        drawTexture(texture, x, y, width, texture.regionHeight, 0, 0, width, texture.regionHeight, target)
    }

    //x,y is dest
    fun drawTexture(
        texture: Texture,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        srcX: Int,
        srcY: Int,
        srcWidth: Int,
        srcHeight: Int,
        target: DesignResolution
    ) {
        val c = target.scale(x, y, width, height)

        // Uses the batch's current tint, with no reset to white, and no flipping on either axis.
        batch.draw(texture, c.x, c.y, c.width, c.height, srcX, srcY, srcWidth, srcHeight, false, false)
    }

    fun drawTexture(texture: Texture, x: Int, y: Int, width: Int, height: Int, srcX: Int, srcY: Int, srcWidth: Int, srcHeight: Int) {
        drawTexture(texture, x, y, width, height, srcX, srcY, srcWidth, srcHeight, fb)
    }

    //if width,height > texture size, will scale the texture
    //x,y is dest
    fun drawTexture(
        texture: TextureRegion,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        srcX: Int,
        srcY: Int,
        srcWidth: Int,
        srcHeight: Int,
        target: DesignResolution
    ) {
        batch.setColor(1f, 1f, 1f, 1f)
        val c = target.scale(x, y, width, height)
        // Builds a new TextureRegion on every call, with srcX and srcY taken relative to the given
        // region.
        batch.draw(TextureRegion(texture, srcX, srcY, srcWidth - 1, srcHeight - 1), c.x, c.y, c.width, c.height)
    }

    fun drawTexture(texture: TextureRegion, x: Int, y: Int, width: Int, height: Int, srcX: Int, srcY: Int, srcWidth: Int, srcHeight: Int) {
        drawTexture(texture, x, y, width, height, srcX, srcY, srcWidth, srcHeight, fb)
    }

    //x,y is dest, drawn at source size
    fun drawTexture(
        texture: TextureRegion,
        x: Int,
        y: Int,
        srcX: Int,
        srcY: Int,
        srcWidth: Int,
        srcHeight: Int,
        target: DesignResolution
    ) {
        // Destination size equals source size, so the region part is drawn unscaled in design
        // pixels.
        drawTexture(texture, x, y, srcWidth, srcHeight, srcX, srcY, srcWidth, srcHeight, target)
    }

    fun drawTexture(texture: TextureRegion, x: Int, y: Int, srcX: Int, srcY: Int, srcWidth: Int, srcHeight: Int) {
        drawTexture(texture, x, y, srcWidth, srcHeight, srcX, srcY, srcWidth, srcHeight, fb)
    }

    fun clear(color: Int) {
        // Fills the whole 320x192 design area. Because drawRect forces alpha, a colour int with a
        // zero alpha byte still covers the screen.
        drawRect(0, 0, fb.width, fb.height, color, fb)
    }

    fun drawRect(x: Int, y: Int, width: Int, height: Int, color: Int, target: DesignResolution = fb) {
        var c = Color()
        Color.argb8888ToColor(c, color)
        // An alpha under one step, such as the alpha byte of 0x00FF0000, is raised to fully
        // opaque, so packed colours without alpha still draw solid.
        if (c.a < 1 / 255f) {
            c.a = 1f
        }

        var texture = caches.rectCache[color]
        if (texture == null) {
            val pixmap = Pixmap(1, 1, Pixmap.Format.RGBA8888)
            pixmap.setColor(c)
            pixmap.fill()
            texture = Texture(pixmap)
            pixmap.dispose()

            caches.rectCache.put(color, texture)
        }
        // The overload reached here resets the batch tint to white, so the cached texture's own
        // colour is what shows, stretched to width by height.
        drawTexture(texture, x, y, width, height, target)
    }

    fun drawRect(x: Int, y: Int, width: Int, height: Int, color: Int) {
        drawRect(x, y, width, height, color, fb)
    }

    fun drawPixel(x: Int, y: Int, color: Int) {
        drawRect(x, y, 1, 1, color, fb)
    }

    fun drawRect(x: Int, y: Int, width: Int, height: Int, color: Color, target: DesignResolution = fb) {
        // Goes through the packed int, so the cache key and the zero-alpha rule are the same as
        // for int colours.
        drawRect(x, y, width, height, Color.argb8888(color), target)
    }

    fun drawARGB(a: Int, r: Int, g: Int, b: Int, target: DesignResolution = fb) {
        val c = Color()
        // Each channel is divided by 255, so the arguments are on a 0 to 255 scale; an alpha of 0
        // still ends up opaque in drawRect.
        c.a = a / 255f
        c.r = r / 255f
        c.g = g / 255f
        c.b = b / 255f
        drawRect(0, 0, target.width, target.height, c, target)
    }

    fun drawARGB(a: Int, r: Int, g: Int, b: Int) {
        drawARGB(a, r, g, b, fb)
    }

    // ======================== text ==========================

    fun drawText(text: String, x: Int, y: Int, size: FontSize, target: DesignResolution = fb) {
        // Wraps three pixels short of the target width and clips to a box from (x, y) to the
        // target's far edges, so glyphs left of or above the start are dropped.
        drawSplitedTextInBound(splitString(text, size, target.width - 3), x, y, size, x, y, target.width, target.height, target)
    }

    fun drawText(text: String, x: Int, y: Int, size: FontSize, window: GmudWindow) {
        // Clips to the window's rectangle, wraps at the window width minus 3, and draws on the
        // default fb target.
        drawSplitedTextInBound(splitString(text, size, window.width - 3), x, y, size, window.x, window.y, window.x + window.width, window.y + window.height)
    }

    fun drawText(text: String, x: Int, y: Int, size: FontSize) {
        drawText(text, x, y, size, fb)
    }

    fun drawText(text: String, x: Int, y: Int, size: FontSize, pxLimit: Int, target: DesignResolution = fb) {
        // The right clip edge is x + pxLimit, so text that needs more lines than the target height
        // allows is cut off at the bottom.
        drawSplitedTextInBound(splitString(text, size, pxLimit), x, y, size, x, y, x + pxLimit, target.height, target)
    }

    fun drawText(text: String, x: Int, y: Int, size: FontSize, pxLimit: Int) {
        drawText(text, x, y, size, pxLimit, fb)
    }

    fun splitString(src: String, ftSize: FontSize, lenLimit: Int): String {
        val newStr = StringBuilder()
        var size = 0
        val font = ftSize.size()
        var width: Int
        for (chr in src) {
            // Characters with a code above 160 count as one full font width and all others as
            // half. A newline counts zero width and restarts the line measure.
            width = if (chr.code > 160) font else if (chr == '\n') {
                size = 0
                0
            } else font / 2
            // A newline goes in before the character that would cross the limit. With a font width
            // of 12 and a limit of 30, two wide characters use 24 and a third would reach 36, so
            // it starts a new line. A limit below one character's width puts a newline before
            // every character, including the first.
            if (size + width > lenLimit) {
                newStr.append('\n')
                size = 0
            }
            newStr.append(chr)
            size += width
        }
        return newStr.toString()
    }

    // returns the text split into pages
    fun splitString(src: String, ftSize: FontSize, lenLimit: Int, linePerPage: Int): ArrayList<String> {
        val pages = ArrayList<String>()

        val newStr = StringBuilder()
        var size = 0
        val font = ftSize.size()
        var width: Int
        var lineCount = 0
        for (chr in src) {
            width = if (chr.code > 160) font else if (chr == '\n') {
                ++lineCount
                size = 0
                0
            } else font / 2
            // Wrapping only counts a line here, and no '\n' is inserted into the page text; the
            // widths match the single-line splitString, which wraps the page again when drawn.
            if (size + width > lenLimit) {
                ++lineCount
                size = 0
            }

            // The page is closed before the current character is added, so the newline that
            // completes a page begins the next one. With linePerPage 2, "a\nb\nc" gives the pages
            // "a\nb" and "\nc".
            if (lineCount >= linePerPage) {
                pages.add(newStr.toString())
                newStr.delete(0, newStr.length)
                lineCount = 0
            }

            newStr.append(chr)
            size += width
        }

        // The last page is always added, so an empty source gives one empty page.
        pages.add(newStr.toString())

        return pages
    }

    /**
     * Counts only explicit newlines, with no width wrapping, and otherwise splits pages the same
     * way as the width-aware overload.
     */
    fun splitString(src: String, linePerPage: Int): ArrayList<String> {
        val pages = ArrayList<String>()

        val newStr = StringBuilder()
        var lineCount = 0
        for (chr in src) {
            if (chr == '\n') {
                ++lineCount
            }
            if (lineCount >= linePerPage) {
                pages.add(newStr.toString())
                newStr.delete(0, newStr.length)
                lineCount = 0
            }
            newStr.append(chr)
        }
        pages.add(newStr.toString())
        return pages
    }

    //charCache: Byte => texture
    private fun cacheAscii(b: Byte, dataSize: Int): Texture {
        val texture: Texture

        // Size 32 selects the 16-pixel cache and every other size the 12-pixel one, the same test
        // drawSplitedText uses for lookups.
        val charCache = if (dataSize == 32) caches.charCacheAscii16 else caches.charCacheAscii12

        // dataSize 24 gives a 6x12 pixmap and 32 gives an 8x16 one.
        val pixmap = Pixmap(dataSize / 4, dataSize / 2, Pixmap.Format.RGBA8888)
        var charData = ByteArray(dataSize)
        for (i in 0..11) {
            // Reads the 12 bytes at b * 12 from the ascii12 data. Indexes outside that array leave
            // the byte at 0, and for dataSize 32 the bytes from 12 on are never filled, so those
            // rows stay blank.
            val index = b * 12 + i
            if (i > 0 && index > 0 && i < charData.size && index < Game.instance.assets.ascii12.size) {
                charData[i] = Game.instance.assets.ascii12[index]
            } else if (i > 0 && i < charData.size) {
                charData[i] = 0
            }
        }
        var dataIndex = 0
        for (y in 0 until dataSize / 2) {
            for (x in 0..0) {
                for (z in 0..7) {
                    // One byte per row; bit 7 lands in column 0 and bit 0 in column 7, and set
                    // bits are drawn black.
                    if ((charData[dataIndex].toInt() and (1 shl z)) != 0) {
                        pixmap.drawPixel(x * 8 + 0 + 7 - z, y + 0, Color.rgba8888(Color.BLACK))
                    }
                }
                ++dataIndex
            }
        }
        texture = Texture(pixmap)
        charCache.put(b, texture)
        pixmap.dispose()

        return texture
    }

    //charCache: (area shl 8) + column => texture
    private fun cacheHanz(ftSize: FontSize, dataSize: Int, hanzIndex: Int, area: Int, column: Int): Texture {
        val texture: Texture

        // dataSize must match the font: 24 bytes fill 12 rows of 2 bytes for the 12-pixel font,
        // and 32 fill 16 rows for the 16-pixel one.
        val pixmap = Pixmap(ftSize.size(), ftSize.size(), Pixmap.Format.RGBA8888)

        val charCache = if (ftSize == FontSize.FT_12PX) caches.hanzCache12 else caches.hanzCache16

        // Offsets follow the 94-per-area grid with 1-based area and column. The font file leaves
        // out the six empty areas 10 to 15, so areas from 16 on are moved back by six areas. For
        // example, area 16, column 1 at dataSize 24 gives 15 * 94 * 24 = 33840, which becomes
        // 20304.
        var offset = ((area - 1) * 94 + (column - 1)) * dataSize

        val checkCount = 94 * 6 //6行
        if (area >= 16) {
            offset -= dataSize * checkCount
        }

        var charData = ByteArray(dataSize)
        for (z in 0 until dataSize) {
            try {
                if (ftSize == FontSize.FT_12PX) {
                    charData[z] = Game.instance.assets.charGBK12[z + offset]
                } else {
                    charData[z] = Game.instance.assets.charGBK16[z + offset]
                }
            } catch (e: Exception) {
                // A byte outside the font data is stored as 0, so a code past the end of the table
                // draws as a blank or partly blank glyph and does not throw.
                charData[z] = 0
            }
        }
        var dataIndex = 0
        for (y in 0 until ftSize.size()) {
            // Two bytes per row give 16 columns, with the high bit of each byte leftmost. In the
            // 12-pixel pixmap, columns 12 to 15 fall outside its width.
            for (x in 0..1) {
                for (z in 0..7) {
                    if ((charData[dataIndex].toInt() and (1 shl z)) != 0) {
                        pixmap.drawPixel(x * 8 + 0 + 7 - z, y + 0, Color.rgba8888(Color.BLACK))
                    }
                }
                ++dataIndex
            }
        }
        texture = Texture(pixmap)
        // Stored under the caller's (area shl 8) + column key in the cache picked from ftSize.
        charCache.put(hanzIndex, texture)
        pixmap.dispose()

        return texture
    }

    //文字输出方案,  文字进行一次大小CACHE
    fun drawSplitedText(text: String, x: Int, y: Int, size: FontSize) { // text is encoded to GBK bytes
        // Unlike drawSplitedTextInBound, nothing is clipped here and the target is always fb.
        val startX = x
        var x = x
        var y = y
        try {
            val gbk = Charset.forName("GBK")
            val data = text.toByteArray(gbk)
            var i = 0

            val charCount = data.size
            // Fonts other than 12 and 16 pixels get 0 for both sizes, so their glyphs are built
            // empty and the cursor never moves.
            val dataSize = when (size) {
                FontSize.FT_12PX -> 24
                FontSize.FT_16PX -> 32
                else -> 0
            }

            val fontSize = when (size) {
                FontSize.FT_12PX -> 12
                FontSize.FT_16PX -> 16
                else -> 0
            }

            while (i < charCount) {
                // The i != charCount - 1 check keeps the second-byte read inside the array, so a
                // lone high byte at the end takes the single-byte path. GBK lead bytes start at
                // 0x81; those below 0xA0 have no glyph in the font and draw blank.
                if ((data[i].toInt() and 0xff) >= 0x81 && i != charCount - 1) { //is GBK double-byte
                    // Area and column are each byte minus 160. For example, the bytes 0xB0 0xA1
                    // give area 16 and column 1, which is cache key 4097.
                    val area = (data[i].toInt() and 0xff) - 160
                    val column = (data[++i].toInt() and 0xff) - 160

                    val index = (area shl 8) + column

                    val charCache = if (size == FontSize.FT_12PX) caches.hanzCache12 else caches.hanzCache16

                    var texture = charCache.get(index)
                    if (texture == null) {
                        texture = cacheHanz(size, dataSize, index, area, column)
                    }
                    drawTexture(texture, x, y, fontSize, fontSize)
                    x += fontSize
                    ++i
                } else {
                    // Byte 10 moves the cursor back to the starting x and down one font height;
                    // byte 13 is skipped so CRLF text does not advance twice.
                    if (data[i].toInt() == 10) {
                        x = startX
                        y += fontSize
                        ++i
                    } else if(data[i].toInt() == 13) {
                        ++i
                    } else {
                        val charCache = if (dataSize == 32) caches.charCacheAscii16 else caches.charCacheAscii12

                        var texture = charCache[data[i]]
                        if (texture == null) {
                            texture = cacheAscii(data[i], dataSize)
                        }
                        //draw ascii
                        drawTexture(texture, x, y, fontSize / 2, fontSize)
                        // Single-byte glyphs take half the font width, the same width that
                        // splitString counts for them.
                        x += fontSize / 2
                        ++i
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception ends the whole string; glyphs already handed to the batch stay drawn.
            e.printStackTrace()
        }
    }

    //文字输出方案,  文字进行一次大小CACHE
    fun drawSplitedTextInBound(text: String, x: Int, y: Int, size: FontSize, left: Int, top: Int, right: Int, bottom: Int, target: DesignResolution = fb) { // text is encoded to GBK bytes
        val startX = x
        var x = x
        var y = y
        try {
            val gbk = Charset.forName("GBK")
            val data = text.toByteArray(gbk)
            var i = 0

            val charCount = data.size
            val dataSize = when (size) {
                FontSize.FT_12PX -> 24
                FontSize.FT_16PX -> 32
                else -> 0
            }

            val fontSize = when (size) {
                FontSize.FT_12PX -> 12
                FontSize.FT_16PX -> 16
                else -> 0
            }

            while (i < charCount) {
                if ((data[i].toInt() and 0xff) >= 0x81 && i != charCount - 1) { //is GBK double-byte
                    val area = (data[i].toInt() and 0xff) - 160
                    val column = (data[++i].toInt() and 0xff) - 160

                    val index = (area shl 8) + column

                    val charCache = if (size == FontSize.FT_12PX) caches.hanzCache12 else caches.hanzCache16

                    // The texture is built and cached even when the glyph is then clipped, so
                    // clipped text still fills the cache.
                    var texture = charCache.get(index)
                    if (texture == null) {
                        texture = cacheHanz(size, dataSize, index, area, column)
                    }

                    //draw hanz
                    if (x < left || y < top || x + fontSize > right || y + fontSize > bottom) {
                        //skip
                    } else {
                        drawTexture(texture, x, y, fontSize, fontSize, target)
                    }

                    x += fontSize
                    ++i
                } else {
                    if (data[i].toInt() == 10) {
                        x = startX // \n
                        y += fontSize
                        ++i
                    } else if(data[i].toInt() == 13) {
                        ++i
                    } else {
                        val charCache = if (dataSize == 32) caches.charCacheAscii16 else caches.charCacheAscii12

                        var texture = charCache[data[i]]
                        if (texture == null) {
                            texture = cacheAscii(data[i], dataSize)
                        }
                        //draw ascii
                        if (x < left || y < top || x + fontSize / 2 > right || y + fontSize > bottom) {
                            //skip
                        } else {
                            drawTexture(texture, x, y, fontSize / 2, fontSize, target)
                        }

                        x += fontSize / 2
                        ++i
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
