/*
 * Draws single tiles cut from a texture region, treating the region as a grid of tileWidth by
 * tileHeight cells. The three draw methods differ only in the target passed to drawTexture: the
 * map frame buffer, a given design resolution, or the graphics object's current fb. A null pixmap
 * makes every draw a no-op.
 */
package cyridex.gmud.exv2

import com.badlogic.gdx.graphics.g2d.TextureRegion
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.adapter.DesignResolution

open class Tileset(open val pixmap: TextureRegion?, tileWidth: Int, tileHeight: Int) {
    var tileWidth = tileWidth
        internal set
    var tileHeight = tileHeight
        internal set

    fun drawInMap(g: BLGGraphics, x: Int, y: Int, srcX: Int, srcY: Int)
    {
        val pixmap = pixmap ?: return
        // Source origin is the grid cell times tile size, e.g. srcX 2 with 16-pixel tiles starts
        // at x 32; the source width and height are one pixel larger than the tile.
        g.drawTexture(pixmap, x, y, tileWidth, tileHeight,
                srcX*tileWidth, srcY*tileHeight, tileWidth+1, tileHeight+1, BLGGraphics.mapFb)
    }
    fun drawInCanvas(g: BLGGraphics, x: Int, y: Int, srcX: Int, srcY: Int, ca: DesignResolution)
    {
        val pixmap = pixmap ?: return
        g.drawTexture(pixmap, x, y, tileWidth, tileHeight,
                srcX*tileWidth, srcY*tileHeight, tileWidth+1, tileHeight+1, ca)
    }
    fun draw(g: BLGGraphics, x: Int, y: Int, srcX: Int, srcY: Int) {
        val pixmap = pixmap ?: return
        g.drawTexture(pixmap, x, y, tileWidth, tileHeight,
                srcX*tileWidth, srcY*tileHeight, tileWidth+1, tileHeight+1, g.fb)
    }
}
