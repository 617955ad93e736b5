/*
 * Holds one map's four-layer grid of tile coordinates and cell codes, draws it, and reports what
 * stands on each cell. Layers 0–2 hold tile-sheet coordinates for drawing. Layer 3 stores a
 * walkability code in x and an event or NPC id in y, written through npc, event and changeto.
 * getWalkable and getEvent read layer 3, but first let IngameData hunt and guoxiang places,
 * vanished NPCs, cleared points and dead NPCs override it, so the two methods must check the same
 * cases in the same order. draw and drawWalking paint tiles and then NPCs, and they erase dead
 * flagged NPCs from layer 3 as they go.
 */
package cyridex.gmud.exv2.data

import java.io.Serializable

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.MapTile
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.adapter.Point

/**
 * width and height size the grid only at construction; changing them later does not resize p, so
 * the bounds checks would then disagree with the array.
 */
class GmudMap(var width: Int, var height: Int, var id: Int) : Serializable {
    companion object {
        /**
         * MP_CHANGETO and MP_WALKABLE share -1, and changeto stores its target on a cell marked
         * walkable.
         */
        const val MP_CHANGETO = -1 // "要更换地图，指定地图编号及x,y坐标"
        const val MP_WALKABLE = -1 //该位置可以行走"
        const val MP_UNWALKABLE = 0 //该位置不可以行走
        const val MP_NPC = 2 //该位置上有隐藏事件（NPC），指定NPC编号
        const val MP_EVENT = 3 // "该位置上有事件，指定事件内容
        const val MP_SIMPLESCRIPT = 4
        const val EVENT_LAYER = 3

        /**
         * Must be assigned before name or getMapCount is used, or the !! throws.
         */
        var MAP_NAME: Array<String>? = null

        /**
         * Shared by every map, keyed by map id and cell, and only ever set to true; getWalkable
         * and getEvent treat any entry as a cleared, walkable cell.
         */
        val tempClearedPoint = HashMap<FlyPoint, Boolean>()

        fun clearEvent(place: FlyPoint?) {
            if (place == null) return
            tempClearedPoint[place] = true
        }

        fun getMapCount(): Int {
            return cyridex.gmud.exv2.data.GmudMap.MAP_NAME!!.size
        }
    }

    /**
     * Indexed [layer][x][y]. Every Point starts at (-1,-1), so a new map draws no tiles, and its
     * layer 3 reads as walkable with event -1.
     */
    private val p: Array<Array<Array<Point>>> = Array(4) { Array(width) { Array(height) { Point(-1, -1) } } }

    val name: String get() = MAP_NAME!![id]
    val extraInfo: MapExtraInfo get() = Gmud.meis[id]

    /**
     * Takes x, y, z, while the array and setPoint take the layer first.
     */
    operator fun get(x: Int, y: Int, z: Int) = p[z][x][y]

    fun setPoint(z: Int, x: Int, y: Int, tileX: Int, tileY: Int) {
        this[x, y, z].x = tileX
        this[x, y, z].y = tileY
    }

    /**
     * Off-map cells return 1 here and 0 in getTileY, so cells shown past the edge draw tile (1,0)
     * on each layer.
     */
    private fun getTileX(z: Int, x: Int, y: Int): Int {
        return if (x in 0 until width && y in 0 until height) this[x, y, z].x else 1
    }

    private fun getTileY(z: Int, x: Int, y: Int): Int {
        return if (x in 0 until width && y in 0 until height) this[x, y, z].y else 0
    }

    fun setWalkable(x: Int, y: Int, walkable: Int) {
        this[x, y, EVENT_LAYER].x = walkable
    }

    fun setEvent(x: Int, y: Int, eventid: Int) {
        this[x, y, EVENT_LAYER].y = eventid
    }

    /**
     * Returns MP_UNWALKABLE outside the grid. For example, a badman hunt placed on this map at
     * (3,4) makes (3,4) report MP_NPC even when layer 3 says it is walkable.
     */
    fun getWalkable(x: Int, y: Int): Int {
        if (x in 0 until width && y in 0 until height) {
            val ix = this[x, y, EVENT_LAYER].x
            val iy = this[x, y, EVENT_LAYER].y
            val data = IngameData
            val badmanPlace = data.badmanPlace
            val niceguyPlace = data.niceguyPlace
            // getMap() is compared with ==, and GmudMap has no equals override, so it must return
            // this very instance.
            if (data.huntingBadman && badmanPlace != null && badmanPlace.getMap() == this
                && badmanPlace.x == x && badmanPlace.y == y) {
                return MP_NPC
            }
            if (data.huntingNiceguy && niceguyPlace != null && niceguyPlace.getMap() == this
                && niceguyPlace.x == x && niceguyPlace.y == y) {
                return MP_NPC
            }
            val guoxiangPlace = data.guoxiangPlace
            if (data.guoxiang && guoxiangPlace != null && guoxiangPlace.getMap() == this
                && guoxiangPlace.x == x && guoxiangPlace.y == y) {
                return MP_NPC
            }
            if (ix == MP_NPC && data.vanishNotes.contains(iy)) {
                return MP_WALKABLE
            }
            if (tempClearedPoint[FlyPoint(this.id, x, y)] != null) {
                return MP_WALKABLE
            }
            // An NPC with flag 1024 that is listed in the death note counts as gone.
            if (ix == MP_NPC && Gmud.getNpc(iy).haveFlag(1024) && Game.data.death_note.contains(iy)) {
                return MP_WALKABLE
            }
            return ix
        }
        return MP_UNWALKABLE
    }

    /**
     * Mirrors getWalkable case by case but returns the id behind the cell: the hunted NPC's id, -1
     * for vanished or cleared cells, the stored layer-3 y otherwise, and 0 outside the grid.
     */
    fun getEvent(x: Int, y: Int): Int {
        if (x in 0 until width && y in 0 until height) {
            val ix = this[x, y, EVENT_LAYER].x
            val iy = this[x, y, EVENT_LAYER].y
            val data = IngameData
            val badmanPlace = data.badmanPlace
            val niceguyPlace = data.niceguyPlace

            if (data.huntingBadman && badmanPlace != null && badmanPlace.getMap() == this
                && badmanPlace.x == x && badmanPlace.y == y) {
                return data.badman
            }
            if (data.huntingNiceguy && niceguyPlace != null && niceguyPlace.getMap() == this
                && niceguyPlace.x == x && niceguyPlace.y == y) {
                return data.niceguy
            }
            val guoxiangPlace = data.guoxiangPlace
            if (data.guoxiang && guoxiangPlace != null && guoxiangPlace.getMap() == this
                && guoxiangPlace.x == x && guoxiangPlace.y == y) {
                return 211 // NPC id shown at the guoxiang place
            }
            if (ix == MP_NPC && data.vanishNotes.contains(iy)) {
                return -1
            }
            if (tempClearedPoint[FlyPoint(this.id, x, y)] != null) {
                return MP_WALKABLE
            }
            if (ix == MP_NPC && Gmud.getNpc(iy).haveFlag(1024) && Game.data.death_note.contains(iy)) {
                return MP_WALKABLE
            }
            return iy
        }
        return 0
    }

    fun isWalkable(x: Int, y: Int): Boolean {
        return getWalkable(x, y) == MP_WALKABLE
    }

    /**
     * Builder style: npc, event and changeto each write layer 3 and return this, so calls can be
     * chained.
     */
    fun npc(x: Int, y: Int, npcid: Int): GmudMap {
        this.setWalkable(x, y, MP_NPC)
        this.setEvent(x, y, npcid)
        return this
    }

    fun event(x: Int, y: Int, eventid: Int): GmudMap {
        this.setWalkable(x, y, MP_EVENT)
        this.setEvent(x, y, eventid)
        return this
    }

    fun changeto(x: Int, y: Int, target: FlyPoint): GmudMap {
        this.setWalkable(x, y, MP_WALKABLE)
        // Packs the target as map*1,000,000 + x*1,000 + y; for example, map 5, x 12, y 7 gives
        // 5012007. The packing stays unambiguous only while x and y are below 1000.
        this.setEvent(x, y, target.map * 1_000_000 + target.x * 1_000 + target.y)
        return this
    }

    /**
     * mapX, mapY is the top-left map cell on screen; tiles of layers 0–2 are drawn first so that
     * NPCs paint over them.
     */
    fun draw(mapX: Int, mapY: Int) {
        for (layer in 0..2) {
            for (rx in 0 until MapScreen.VISIBLE_COLUMNS) {
                for (ry in 0 until MapScreen.VISIBLE_ROWS) {
                    val x = rx + mapX
                    val y = ry + mapY
                    if (getTileX(layer, x, y) > -1 && getTileY(layer, x, y) > -1) {
                        MapTile.drawInMap(rx, ry, getTileX(layer, x, y), getTileY(layer, x, y))
                    }
                }
            }
        }

        for (rx in 0 until MapScreen.VISIBLE_COLUMNS) {
            for (ry in 0 until MapScreen.VISIBLE_ROWS) {
                val x = rx + mapX
                val y = ry + mapY
                if (getWalkable(x, y) == MP_NPC) {
                    val npc = Gmud.getNpc(getEvent(x, y))
                    // A flagged NPC found dead is removed from layer 3 for good, so drawing
                    // changes map state.
                    if (npc.haveFlag(1024) && !npc.alive()) {
                        this.setWalkable(x, y, MP_WALKABLE)
                        this.setEvent(x, y, -1)
                    } else {
                        npc.drawInMap(rx, ry)
                    }

                }
            }
        }
    }

    /**
     * Works like draw, but covers one extra cell on every side and passes the dx, dy offset so
     * tiles and NPCs shift during a step.
     */
    fun drawWalking(x: Int, y: Int, dx: Int, dy: Int) {
        for (layer in 0..2) {
            for (rx in -1..MapScreen.VISIBLE_COLUMNS) {
                for (ry in -1..MapScreen.VISIBLE_ROWS) {
                    val ax = rx + x
                    val ay = ry + y
                    if (getTileX(layer, ax, ay) > -1 && getTileY(layer, ax, ay) > -1) {
                        MapTile.drawInMap(rx, ry, getTileX(layer, ax, ay), getTileY(layer, ax, ay), dx, dy)
                    }
                }
            }

        }

        for (rx in -1..MapScreen.VISIBLE_COLUMNS) {
            for (ry in -1..MapScreen.VISIBLE_ROWS) {
                val ax = rx + x
                val ay = ry + y
                if (getWalkable(ax, ay) == MP_NPC) {
                    val npc = Gmud.getNpc(getEvent(ax, ay))
                    if (npc.haveFlag(1024) && !npc.alive()) {
                        this.setWalkable(ax, ay, MP_WALKABLE)
                        this.setEvent(ax, ay, -1)
                    } else {
                        npc.drawInMap(rx, ry, dx, dy)
                    }
                }
            }
        }

    }

    /**
     * Logs the four raw layer points plus the computed event and walkable codes as JSON; the layer
     * reads are not bounds-checked, so off-map cells throw.
     */
    fun debugDumpPoint(x: Int, y: Int) {
        val point = DebugMapPoint()
        point.layer1 = this[x, y, 0]
        point.layer2 = this[x, y, 1]
        point.layer3 = this[x, y, 2]
        point.layer4 = this[x, y, 3]
        point.event = getEvent(x, y)
        point.walkable = getWalkable(x, y)
        Mylog.json(GSON.toJson(point))
    }

    private class DebugMapPoint {
        internal lateinit var layer1: Point
        internal lateinit var layer2: Point
        internal lateinit var layer3: Point
        internal lateinit var layer4: Point
        internal var walkable = 0
        internal var event = 0
    }

}
