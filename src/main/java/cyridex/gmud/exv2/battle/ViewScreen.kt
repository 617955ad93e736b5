package cyridex.gmud.exv2.battle

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx

import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.Settings
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.battle.BattleScreen.Companion.drawBackground
import cyridex.gmud.exv2.battle.BattleScreen.Companion.newBattleUI
import cyridex.gmud.exv2.blgframework.BasicScreen
import cyridex.gmud.exv2.blgframework.CScreen

class ViewScreen(val hit:Int, val str:String, val todo: (() -> Unit)? = null): CScreen() {

    var _done:Boolean=false

    constructor(text:String):this(0, text)
    constructor(text:String, todo:(() -> Unit)? = null):this(0, text, todo)

    /**
     * While this is true, update returns at once, leaving time and firstFrame unchanged.
     */
    @Volatile internal var posting = false
    internal var time: Float=0f
    private var firstFrame=true

    init {
        Mylog.v(str)
        BattleLog.appendView(str)
    }

    override fun insertToGame() {
        if (Gdx.app.type == Application.ApplicationType.HeadlessDesktop) {
            this.onInit()
        } else {
            super.insertToGame()
        }
    }

    override fun pushToGame() {
        if (Gdx.app.type == Application.ApplicationType.HeadlessDesktop) {
            this.onInit()
        } else {
            super.pushToGame()
        }
    }

    override fun update(deltaTime: Float) {
        if (posting)
            return //暂停更新
        // The first update's delta is not added, so timing starts from the second frame.
        if (firstFrame) {
            firstFrame=false
        }else{
            time += deltaTime
        }
        val textTime = ViewScreen.getTextTime()
        if (time >= textTime) {
            time = 0f
            removeFromGame()
        }
    }

    override fun isStable(): Boolean {
        return true
    }

    override fun present(deltaTime: Float) {
        drawBackground()
        if (!newBattleUI) {
            BasicScreen.getGame().graphics.drawRect(64, 98, 192, 96, Gmud.getBgColor())
        }
        var size = FontSize.FT_16PX
        // Text longer than 58 characters switches to the 12px font within the same 190-wide area.
        if (str.length > 58) {
            size = FontSize.FT_12PX
        }
        BLGGraphics.drawText(str, 64, 98, size, 190)
        drawHit(hit)
    }

    override fun onInit() {
        if (todo != null && !_done) {
            todo.invoke()
            _done = true
        }
        // 无界面运行时收集画面，否则写入战斗记录
        if (Gdx.app.type == Application.ApplicationType.HeadlessDesktop) {
            BattleScreen.session?.views?.push(this)
        } else {
            BattleScreen.session?.record?.addItem(str, hit, BattleStateInfo.state)
        }
    }

    override fun pause() {

    }

    override fun resume() {

    }

    override fun dispose() {}

    companion object {
        /**
         * Maps Settings.battleSpeed 0, 1 and 2 to 1.4, 1.1 and 0.7 seconds; any other value keeps
         * the 1.4 default.
         */
        fun getTextTime(): Float {
            var time = 1.4f
            when (Settings.battleSpeed) {
                0 -> time = 1.4f
                1 -> time = 1.1f
                2 -> time = 0.7f
            }
            return time
        }

        const val LAST_TIME = 1.4f
        /**
         * A hit of 1 draws the burst at x 234 and a hit of 2 at x 74. The new UI uses boom1 at y
         * 32 instead of boom at y 42. Any other value draws nothing.
         */
        fun drawHit(hit: Int) {
            val g = BasicScreen.getGame().graphics
            if (!newBattleUI) {
                if (hit == 1) {
                    g.drawTexture(Game.getInstance().assets.boom, 234, 42)
                } else if (hit == 2) {
                    g.drawTexture(Game.getInstance().assets.boom, 74, 42)
                }
            } else {
                if (hit == 1) {
                    g.drawTexture(Game.getInstance().assets.boom1, 234, 32)
                } else if (hit == 2) {
                    g.drawTexture(Game.getInstance().assets.boom1, 74, 32)
                }
            }
        }
    }
}
