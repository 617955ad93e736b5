package cyridex.gmud.exv2

import cyridex.gmud.exv2.adapter.BLGGraphics

/**
 * The hero on the map. x and y are the cell of the visible map the hero stands on; the map screen
 * shows map cell (mapX, mapY) in the top-left corner, so the hero's map cell is
 * (MapScreen.mapX + x, MapScreen.mapY + y).
 */
class MainCharTile private constructor() {
    var x = 0
    var y = 0
    var currentDirection = Direction.DOWN

    /**
     * Walking frame, 0 to 3: the column of the sprite sheet.
     */
    var currentStep = 0

    /**
     * Draws the hero where it stands now.
     */
    fun drawNow() {
        drawInMap(currentDirection, currentStep, x, y)
    }

    /**
     * Draws the hero facing `dir` in walking frame `step` on visible cell (x, y). The 32x48 frame
     * is scaled to the tile width and stands on the cell, its head reaching into the cell above.
     */
    fun drawInMap(dir: Direction, step: Int, x: Int, y: Int) {
        val tile = MapTile.TILE_WIDTH
        val h = FRAME_HEIGHT * tile / FRAME_WIDTH
        BLGGraphics.drawTexture(
            Game.instance.assets.getMainchar(), x * tile, (y + 1) * tile - h, tile, h,
            (step % 4) * FRAME_WIDTH, dir.maincharTileY() * FRAME_HEIGHT, FRAME_WIDTH + 1, FRAME_HEIGHT + 1,
            BLGGraphics.mapFb
        )
    }

    companion object {
        const val FRAME_WIDTH = 32
        const val FRAME_HEIGHT = 48

        @get:JvmName("instance")
        val instance = MainCharTile()

        @JvmStatic
        fun getInstance(): MainCharTile = instance

        /**
         * The hero's map cell.
         */
        @JvmStatic
        fun absX(): Int = MapScreen.instance.mapX + instance.x

        @JvmStatic
        fun absY(): Int = MapScreen.instance.mapY + instance.y

        /**
         * The map cell the hero faces.
         */
        @JvmStatic
        fun frontAbsX(): Int = absX() + instance.currentDirection.dx()

        @JvmStatic
        fun frontAbsY(): Int = absY() + instance.currentDirection.dy()
    }
}
