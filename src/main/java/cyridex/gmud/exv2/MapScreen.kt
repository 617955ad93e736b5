package cyridex.gmud.exv2

import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.blgframework.BasicScreen
import cyridex.gmud.exv2.data.FlyPoint
import cyridex.gmud.exv2.data.GmudMap
import cyridex.gmud.exv2.expand.FlyingScreen
import cyridex.gmud.exv2.expand2.ktscript.MapScript
import cyridex.gmud.exv2.ui.MainMenuScreen
import cyridex.gmud.exv2.ui.NpcMenuScreen
import cyridex.gmud.exv2.ui.core.ButtonControlledScreen
import cyridex.gmud.exv2.ui.core.NewButton
import cyridex.gmud.exv2.ui.core.YesNoScreen

/**
 * The root screen: the current map with the hero kept in the middle cell. The hero's map position
 * is (mapX + MainCharTile.x, mapY + MainCharTile.y).
 */
class MapScreen : ButtonControlledScreen() {

    lateinit var map: GmudMap

    /** Map cell drawn in the top-left corner. */
    var mapX = 0
    var mapY = 0

    /** The arrow held down, walking goes on while it is. */
    private var holding: NewButton? = null
    private var walking: Direction? = null
    private var walked = 0f

    init {
        _instance = this
    }

    val heroX: Int get() = mapX + MainCharTile.instance.x
    val heroY: Int get() = mapY + MainCharTile.instance.y

    fun jumpTo(mapid: Int, x: Int, y: Int, d: Direction) {
        val changed = !this::map.isInitialized || map.id != mapid
        map = Gmud.maps[mapid]
        val tile = MainCharTile.instance
        tile.x = VISIBLE_COLUMNS / 2
        tile.y = VISIBLE_ROWS / 2
        tile.currentDirection = d
        tile.currentStep = 0
        mapX = x - tile.x
        mapY = y - tile.y
        walking = null
        walked = 0f
        BasicScreen.setTimeFlowing(true)
        if (changed) {
            game.playBGM()
        }
    }

    override fun show() {
        BLGGraphics.clear(Gmud.getBgColor())
        if (!this::map.isInitialized) return
        val tile = MainCharTile.instance
        val d = walking
        if (d == null) {
            map.draw(mapX, mapY)
            tile.drawNow()
        } else {
            // The map slides under the hero, who stays in the middle cell.
            val offset = (walked / STEP_TIME * MapTile.TILE_WIDTH).toInt()
            map.drawWalking(mapX, mapY, -d.dx() * offset, -d.dy() * offset)
            tile.drawInMap(d, tile.currentStep, tile.x, tile.y)
        }
    }

    override fun update(deltaTime: Float) {
        super.update(deltaTime)
        if (!this::map.isInitialized) return
        consumeTime()
        val d = walking
        if (d != null) {
            walked += deltaTime
            MainCharTile.instance.currentStep = if (walked < STEP_TIME / 2) 1 else 2
            if (walked >= STEP_TIME) {
                walking = null
                walked = 0f
                MainCharTile.instance.currentStep = 0
                mapX += d.dx()
                mapY += d.dy()
                arrive()
            }
        } else {
            holding?.let { toDirection(it) }?.let { step(it, false) }
        }
    }

    /** The hero stands on a new cell: a map-change cell carries map·1e6 + x·1e3 + y. */
    private fun arrive() {
        val event = map.getEvent(heroX, heroY)
        if (map.getWalkable(heroX, heroY) == GmudMap.MP_CHANGETO && event > 0) {
            holding = null
            jumpTo(event / 1_000_000, event / 1_000 % 1_000, event % 1_000,
                    MainCharTile.instance.currentDirection)
            if (Settings.autoAddFlyPoint) {
                game.data.addfp(map.id, heroX, heroY, MainCharTile.instance.currentDirection)
            }
        }
    }

    /** Turns to d and walks one cell, or acts on the cell ahead. */
    private fun step(d: Direction, pressed: Boolean) {
        MainCharTile.instance.currentDirection = d
        val x = heroX + d.dx()
        val y = heroY + d.dy()
        when (map.getWalkable(x, y)) {
            GmudMap.MP_WALKABLE -> walking = d
            GmudMap.MP_UNWALKABLE -> {
            }
            // NPCs, events and scripts stop the hero; walking into them acts once per press.
            else -> if (pressed) {
                holding = null
                act(x, y)
            }
        }
    }

    /** Acts on the cell (x, y); false when there is nothing there. */
    private fun act(x: Int, y: Int): Boolean {
        val event = map.getEvent(x, y)
        when (map.getWalkable(x, y)) {
            GmudMap.MP_NPC -> {
                npcPlace = FlyPoint(map.id, x, y)
                NpcMenuScreen(event).pushToGame()
            }
            GmudMap.MP_EVENT -> GameEvent.callEvent(event)
            GmudMap.MP_SIMPLESCRIPT -> MapScript::class.java.getMethod("ms_${map.id}_$event").invoke(MapScript)
            else -> return false
        }
        return true
    }

    private fun toDirection(b: NewButton) = when (b) {
        NewButton.NB_UP -> Direction.UP
        NewButton.NB_DOWN -> Direction.DOWN
        NewButton.NB_LEFT -> Direction.LEFT
        NewButton.NB_RIGHT -> Direction.RIGHT
        else -> null
    }

    override fun onButtonDown(b: NewButton) {
        val d = toDirection(b) ?: return
        holding = b
        if (walking == null) step(d, true)
    }

    override fun onButtonClick(b: NewButton) {
        if (holding == b) holding = null
        if (walking != null) return
        when (b) {
            NewButton.NB_ENTER -> {
                if (!act(MainCharTile.frontAbsX(), MainCharTile.frontAbsY())) {
                    MainMenuScreen.instance.pushToGame()
                }
            }
            NewButton.NB_MENU -> if (Settings.menuKeyForFly) FlyingScreen.fly()
                    else MainMenuScreen.instance.pushToGame()
            NewButton.NB_BACK -> if (Settings.backkeyquit) {
                object : YesNoScreen("确定要退出游戏吗？") {
                    override fun onYes() {
                        game.exitGame()
                    }

                    override fun onNo() {
                        removeFromGame()
                    }
                }.pushToGame()
            } else {
                MainMenuScreen.instance.pushToGame()
            }
            else -> {
            }
        }
    }

    /**
     * Game days pass every SECONDS_PER_DAY seconds of flowing time (30 days a month, 12 months a
     * year of age); food and drink drop as hungerTime runs; stoneTime is checked once a day.
     */
    private fun consumeTime() {
        val data = game.data
        val mc = Gmud.mc
        while (data.hour >= GameConstants.SECONDS_PER_DAY) {
            data.hour -= GameConstants.SECONDS_PER_DAY
            mc.day += 1
            if (mc.day >= 30) {
                mc.day -= 30
                mc.month += 1
            }
            if (mc.month >= 12) {
                mc.month -= 12
                mc.age += 1
            }
        }
        while (data.hungerTime >= HUNGER_TIME) {
            data.hungerTime -= HUNGER_TIME
            if (mc.food > 0) mc.food -= 1
            if (mc.drink > 0) mc.drink -= 1
        }
        if (data.stoneTime >= GameConstants.SECONDS_PER_DAY) {
            data.stoneTime = 0f
            mc.checkStone()
        }
    }

    override fun resume() {
        holding = null
    }

    override fun isStable(): Boolean = walking == null

    companion object {
        /** Seconds to walk one cell. */
        private const val STEP_TIME = 0.2f
        /** Seconds of flowing time per point of food and drink. */
        private const val HUNGER_TIME = 10f

        private var _instance: MapScreen? = null

        /** The newest MapScreen, the one at the bottom of the stack. */
        val instance: MapScreen
            @JvmName("instance") get() = _instance!!

        @JvmStatic
        fun getInstance(): MapScreen = _instance!!

        @JvmStatic
        fun getMapid(): Int = instance.map.id

        /** Visible cells across (x) and down (y). */
        @JvmStatic
        val VISIBLE_COLUMNS: Int get() = GameConstants.RES_W[Settings.resolutionLevel]
        @JvmStatic
        val VISIBLE_ROWS: Int get() = GameConstants.RES_H[Settings.resolutionLevel]

        /** The cell of the NPC whose menu was last opened from the map. */
        @JvmStatic
        var npcPlace: FlyPoint? = null
    }
}
