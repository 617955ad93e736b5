/*
 * Draws one tile at a grid cell: each call wraps the current map atlas in a Tileset, scales the
 * cell by the tile size and adds a pixel offset.
 */
package cyridex.gmud.exv2

import cyridex.gmud.exv2.adapter.BLGGraphics

object MapTile {
    const val ITEMID = 533

    fun drawInMap(x: Int, y: Int, srcX: Int, srcY: Int, dx: Int, dy: Int) {
        Tileset(Game.instance.assets.getMapTile(), TILE_WIDTH, TILE_WIDTH)
            .drawInMap(BLGGraphics, x * TILE_WIDTH + dx, y * TILE_WIDTH + dy, srcX, srcY)
    }

    fun drawInMap(x: Int, y: Int, srcX: Int, srcY: Int) {
        drawInMap(x, y, srcX, srcY, 0, 0)
    }

    /**
     * Uses the battle atlas on a fixed 32-pixel grid, independent of TILE_WIDTH.
     */
    fun draw(x: Int, y: Int, srcX: Int, srcY: Int, dx: Int, dy: Int) {
        Tileset(Game.instance.assets.getMapTile(true), 32, 32).draw(BLGGraphics,
            x * 32 + dx,
            y * 32 + dy, srcX, srcY)
    }

    val TILE_WIDTH: Int
        get() = if (Settings.tilesetSkin == 3) 48 else 32
}
