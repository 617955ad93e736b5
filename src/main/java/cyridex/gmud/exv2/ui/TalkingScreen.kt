package cyridex.gmud.exv2.ui

import kotlinx.coroutines.launch
import ktx.async.KtxAsync

import cyridex.gmud.exv2.Direction
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.blgframework.CScreen
import cyridex.gmud.exv2.community.ArenaMenuScreen
import cyridex.gmud.exv2.community.GmudSession
import cyridex.gmud.exv2.data.Room
import cyridex.gmud.exv2.data.SaveVersion
import cyridex.gmud.exv2.expand2.ktapi.api.SaveApi
import cyridex.gmud.exv2.ui.core.FullScreen

/**
 * Paged talk over the map. A click turns the page; after the last page the screen gives way to
 * ts: none pops it, the map returns to the root, any other screen replaces it.
 */
/** After the last page: no next screen pops this one, the map returns to the root, any other screen replaces it. */
internal fun FullScreen.giveWayTo(next: CScreen?) = when {
    next == null -> removeFromGame()
    next === MapScreen.instance -> Game.getInstance().popToRootScreen()
    else -> next.replaceCurrent()
}

open class TalkingScreen private constructor(private val window: TalkingWindow) : FullScreen() {

    constructor(s: String) : this(TalkingWindow(s))

    constructor(pages: ArrayList<String>) : this(TalkingWindow(pages))

    /** What the NPC says. */
    constructor(npcid: Int) : this(Gmud.getNpc(npcid).saying)

    override fun present(deltaTime: Float) {
        MapScreen.instance.show()
        window.draw()
    }

    override fun onClick(tx: Int, ty: Int) {
        if (window.page < window.pages.size - 1) {
            window.page++
            return
        }
        val next = ts
        ts = null
        giveWayTo(next)
    }

    override fun onTouchDown(tx: Int, ty: Int) {}
    override fun onTouchMove(tx: Int, ty: Int) {}
    override fun onTouchUp(tx: Int, ty: Int) {}

    override fun isStable(): Boolean = false

    companion object {
        /** The screen shown when the next talk ends; used once, then cleared. */
        var ts: CScreen? = null
            @JvmName("ts") get
            @JvmName("updateTs") set

        @JvmStatic
        fun setTs(screen: CScreen?) {
            ts = screen
        }

        /** Loads the cloud save (slot 0) of the character and goes back to the map. */
        @JvmStatic
        fun cloudLoad(session: GmudSession) {
            if (session.isEmpty) return
            KtxAsync.launch {
                SaveApi.downloadSave.callLocked(SaveApi.DownloadSaveParamDto(0, Gmud.mc.uuid), "正在下载")?.let {
                    SaveVersion.loadSave(ArenaMenuScreen.parseSavedata(it.ver, it.json))
                    Gmud.mc.refreshItems()
                    MapScreen.instance.jumpTo(1, 9, 7, Direction.DOWN)
                    Room().afterProcess()
                    Game.getInstance().popToRootScreen()
                    NotificationScreen("下载存档成功！").pushToGame()
                }
            }
        }
    }
}
