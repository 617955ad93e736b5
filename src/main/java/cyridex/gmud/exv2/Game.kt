/*
 * Runs the libGDX lifecycle for the game. When native loading is enabled, create sets up input,
 * the loading textures and the sprite batch. render then draws a loading image for 30 frames,
 * calls loadData once, and afterwards renders the top of a screen stack. loadData fills data
 * through the basic loaders, the Room script and ItemScript, then restores the save. Screens live
 * in the scene Vector with the last element current, and push, pop and replace wrap their changes
 * in pause and resume hooks. Music holders are kept in newBgms by id, with volume taken from a
 * four-step table indexed by Settings.bgmLevel.
 */
package cyridex.gmud.exv2

import com.badlogic.gdx.Application
import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.Preferences
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.utils.GdxNativesLoader
import com.google.gson.JsonSyntaxException
import java.util.Vector
import ktx.async.KtxAsync
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.adapter.BLGInput
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.blgframework.CScreen
import cyridex.gmud.exv2.community.GmudSession
import cyridex.gmud.exv2.data.GSON
import cyridex.gmud.exv2.data.GameData
import cyridex.gmud.exv2.data.GmudException
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.data.MusicHolder
import cyridex.gmud.exv2.data.Room
import cyridex.gmud.exv2.data.SaveData
import cyridex.gmud.exv2.data.SaveVersion
import cyridex.gmud.exv2.expand.DesUtils
import cyridex.gmud.exv2.expand2.ktscript.ItemScript
import cyridex.gmud.exv2.expand2.kui.KuiStage
import cyridex.gmud.exv2.js.LinearScriptExecuter
import cyridex.gmud.exv2.loader.DataLoaderHub
import cyridex.gmud.exv2.ui.StartScreen

/**
 * The companion's instance is assigned in create and loadData; because it is lateinit, reading
 * getInstance or data before create has run throws.
 */
class Game(val platform: Platform) : ApplicationAdapter() {

    companion object {

        fun getInstance(): Game = instance
        val data: GameData @JvmName("data") get() = instance.data
        fun getData(): GameData = instance.data

        /**
         * render holds this false during the loading frames and loadData sets it true at its end,
         * so render calls loadData once per start and restart calls it directly.
         */
        var loadOK = false
        @get:JvmName("instance") lateinit var instance: Game
            private set

    }

    private var fps = 0f
    lateinit var input: BLGInput
    lateinit var data: GameData
    lateinit var kuiStage: Stage

    var isPaused = false
    var oldmc: ArrayList<MainChar>? = null

    private lateinit var loading1: Texture
    lateinit var loading2: Texture
    /**
     * Counts frames spent on the loading image up to 30; it is never reset, so a restart does not
     * show the image again.
     */
    private var loadStep = 0

    val graphics: BLGGraphics get() = BLGGraphics
    val assetManager = AssetManager()
    val assets = MyAssets(assetManager)
    /**
     * Index 0 is the root that popToRootScreen keeps; the last element is the screen that is
     * rendered and receives the lifecycle hooks.
     */
    val scene = Vector<CScreen>()
    private var startTime = System.nanoTime()
    lateinit var batch: SpriteBatch
    val newBgms = HashMap<String, MusicHolder>()

    /**
     * On an empty stack this first calls restart so that loadData can push screens before the last
     * index is read.
     */
    val currentScreen: CScreen
        get() {
            if (scene.isEmpty()) {
                restart()
            }
            return scene[scene.size - 1]
        }

    override fun create() {
        instance = this
        println("game#create")
        if (Gmud.DEBUG) {
            Gdx.app.logLevel = Application.LOG_DEBUG
        }
        KtxAsync.initiate()
        loadOK = false
        Gdx.input.setCatchKey(Input.Keys.BACK, true)
        graphics.refreshCaches()
        input = BLGInput()
        Gdx.input.inputProcessor = input
        if (!GdxNativesLoader.disableNativesLoading) {
            loading1 = Texture(Gdx.files.internal("newloading1.png"))
            loading2 = Texture(Gdx.files.internal("newloading2.png"))
            batch= SpriteBatch()
        }
        instance = this
    }


    fun loadData() {
        instance = this
        println("loading data")
        // A fresh GameData on every call, so a restart drops the previous session's state before
        // the loaders run.
        data = GameData()
        if (!GdxNativesLoader.disableNativesLoading) {
            scene.clear()
            // Registers battle music only on Android and only once; the key check stops a restart
            // from creating a second Music for "battle".
            if (Gdx.app.type == Application.ApplicationType.Android && "battle" !in newBgms) {
                val music = Gdx.audio.newMusic(Gdx.files.internal("bgm/battle.mid"))
                newBgms["battle"] = MusicHolder("battle", music)
            }
        }
        val loaders = DataLoaderHub().basicDataLoaders
        for (l in loaders) {
            l.loadDataFromAssetFile()
        }
        val room = Room()
        room.exec()
        // 让NPC装备栏引用背包中的同一物品实例
        for (i in Gmud.getNpc().indices) {
            for (item in Gmud.getNpc(i).inventory.filterNotNull()) {
                // Matching uses ==, so an equipment entry that is equal to an inventory item but
                // is a distinct object is replaced by the inventory object.
                for (e in Gmud.getNpc(i).equipments.indices.filter { item == Gmud.getNpc(i).equipments[it] }) {
                    Gmud.getNpc(i).equipments[e] = item
                }
            }
        }
        ItemScript.prepare()
        if (!GdxNativesLoader.disableNativesLoading) {
            loadSavegame(room)
        }
        loadOK = true
    }

    private fun loadSavegame(room: Room) {
        // 判断是否有存档
        val sp = Settings.prefs
        loadPreferences(sp)
        val ver = sp.getInteger("SaveFileVersion", 7)
        // A missing version reads as 7; any version below SaveVersion.MIN_VER skips parsing and
        // leads to a new game.
        var loadFailed = ver < SaveVersion.MIN_VER
        if (!loadFailed) {
            val version = SaveVersion.getByVer(ver)
            try {
                val text = DesUtils().decrypt(sp.getString("GmudII/save.dat", "DEFAUL}{T"))
                Mylog.json(text)
                // The text is parsed with the stored version's class and passed to version.adapt;
                // if the result is not SaveData the cast throws and the catch marks the load as
                // failed.
                val adaptedSave = GSON.fromJson(text, version.saveClass).let { oldSave ->
                    version.adapt(oldSave as SaveVersion.Save)
                } as SaveData
                Gmud.mc = adaptedSave.mc
                data = adaptedSave.data
                oldmc = adaptedSave.oldmc ?: ArrayList()
            } catch (e: Exception) {
                e.printStackTrace()
                loadFailed = true
            }
        }
        scene.add(MapScreen())
        var newgame = true
        // "newgame" defaults to true, so a save that parsed but lacks this flag still starts a new
        // game.
        if (!loadFailed && !sp.getBoolean("newgame", true)) {
            try {
                // On the map first: afterProcess may place events away from the current map.
                MapScreen.instance.jumpTo(1, 9, 7, Direction.DOWN)
                room.afterProcess(true)
                Gmud.mc.refreshItems()
                Gmud.mc.id = -1
                Game.loadOK = true
                newgame = false
            } catch (e: GmudException) {
                Gdx.app.error("Game", "Save restore failed", e)
            }
        }
        if (newgame) {
            Mylog.d("New Got")
            // Even when the save parsed but restoring threw GmudException, the parsed data is
            // replaced with a fresh GameData under the StartScreen.
            data = GameData()
            scene.add(StartScreen())
        }
    }


    fun restart() {
        // With loadOK false, pause leaves music and screens alone while the stack is being
        // rebuilt.
        loadOK = false
        scene.clear()
        // loadData reads the save and pushes MapScreen, plus StartScreen for a new game.
        loadData()
    }


    fun stopBGM() {
        // The first exception ends the loop over the remaining holders and is swallowed.
        try {
            newBgms.forEach { (_: String, holder: MusicHolder) ->
                holder.stop()
            }
        } catch (e: Exception) {
        }
    }

    fun playBGM() {
        changeBGM(MapScreen.getMapid().toString())
    }

    /**
     * Yields null and changes nothing for an unknown id. Otherwise it stops every other holder and
     * sets the volume, for example bgmLevel 2 gives 0.5. At level 0 the volume is 0 and play is
     * skipped, and a level outside 0..3 throws an index exception.
     */
    fun changeBGM(id: String) = newBgms[id]?.run {
        val others = newBgms.filter { it.value !== this }
        others.forEach { (_: String, holder: MusicHolder) ->
            holder.stop()
        }
        setVolume(floatArrayOf(
            0.0f, 0.2f, 0.5f, 1f
        )[Settings.bgmLevel])
        if (Settings.bgmLevel != 0) {
            play()
        }
    }

    /**
     * Only holders that are playing get the new volume; paused ones keep their old volume.
     */
    fun refreshBGMVolume() {
        floatArrayOf(
            0.0f, 0.2f, 0.5f, 1f
        ).let { arr ->
            val playing = newBgms.filter { it.value.isPlaying() }
            playing.forEach { (_, h) ->
                h.setVolume(arr[Settings.bgmLevel])
            }
        }
    }

    /**
     * Each frame, an enabled KuiStage takes the whole frame. Otherwise the order is: loading
     * frames, the one-time loadData, a paused skip, a running linear script, and finally timing
     * and screen rendering.
     */
    override fun render() {
        if (KuiStage.enabled) {
            KuiStage.kuiRender()
            return
        }
        if (loadStep < 30) {
            loadOK = false
            batch.begin()
            batch.draw(loading1, 0f, 0f, Gdx.graphics.width.toFloat(), Gdx.graphics.height.toFloat())
            batch.end()
            loadStep++
            println("loadstep $loadStep")
            return
        }

        if (!loadOK) {
            println("loadStep ok")
            loadData()
            return
        }
        if (isPaused) {
            return
        }
        LinearScriptExecuter.getInstance()?.run {
            if (isRunning) {
                execute()
                return
            }
        }

        // Gives the seconds since the last frame that reached this point, so frames that returned
        // early fold into this delta. For example, 0.016 is added to realGameTime, while a
        // 2-second gap is still passed to the screen but is not counted.
        var deltaTime = (System.nanoTime() - startTime) / 1000000000.0f
        startTime = System.nanoTime()
        // 累计本次启动以来的游戏时长
        if (loadOK && deltaTime > 0f && deltaTime < 1f) {
            data.realGameTime += deltaTime
        }
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        // resize leaves a new batch in backupBatch, and it is swapped in here on the next frame.
        // backupBatch is never cleared, so on later frames the identity check keeps the batch from
        // being disposed again.
        if (backupBatch != null) {
            if (batch !== backupBatch) batch.dispose()
            batch = backupBatch!!
        }
        batch.begin()
        // batch.end runs in finally so a failing screen never leaves the batch open; the error is
        // logged and then rethrown.
        try {
            currentScreen.render(deltaTime)
            currentScreen.present(deltaTime)

        } catch (e: RuntimeException) {
            Gdx.app.error("Game", "GameError", e)
            throw e
        } finally {
            batch.end()
        }
    }

    private var backupBatch: SpriteBatch? = null

    override fun resize(width: Int, height: Int) {
        // Disposes an earlier pending batch only if render never swapped it in; the active batch
        // is disposed in render instead.
        backupBatch?.takeIf { it !== batch }?.dispose()
        backupBatch = SpriteBatch()
    }

    override fun dispose() {
        if (!GdxNativesLoader.disableNativesLoading) {
            backupBatch?.takeIf { it !== batch }?.dispose()
            batch.dispose()
            loading1.dispose()
            loading2.dispose()
        }
    }


    @Deprecated("请使用screen.pushToGame代理。")
    fun pushScreen(screen: CScreen) {
        Mylog.v("screen $screen pushed to game")
        if (scene.size > 0) {
            currentScreen.pause()
        }
        scene.add(screen)
        screen.resume()
    }

    /**
     * Uses npause and nresume rather than pause and resume; the screen beneath is resumed after
     * removal. Popping the last screen makes currentScreen call restart.
     */
    fun popScreen() {
        currentScreen.npause()
        currentScreen.dispose()
        scene.removeAt(scene.size - 1)
        currentScreen.nresume()
    }

    fun popToRootScreen() {
        // Index 0 survives, and each pop resumes the screen below it in turn.
        while (scene.size > 1) {
            popScreen()
        }
    }

    @Deprecated("请使用screen.replaceCurrent代理。")
    fun replaceCurrentScreen(screen: CScreen) {
        val current = currentScreen
        current.npause()
        current.dispose()
        Mylog.v("screen $current replaced by $screen")
        scene.removeAt(scene.size - 1)
        screen.pushToGame()
    }

    fun exitGame() {
        // On iOS the app is not exited; restart reloads data and rebuilds the screen stack
        // instead.
        if (Gdx.app.type == Application.ApplicationType.iOS) {
            restart()
        } else {
            Gdx.app.exit()
        }
    }

    private fun loadPreferences(sp: Preferences) {
        sp.run {
            // A stored session that fails to parse is removed and flushed, so the next load does
            // not try it again.
            if (contains("session")) {
                try {
                    GmudSession.currentSession = GSON.fromJson(getString("session"), GmudSession::class.java)
                } catch (e: JsonSyntaxException) {
                    remove("session")
                    flush()
                }
            }
        }
    }

    override fun pause() {
        println("game#pause")
        // Before loading completes only isPaused is set, and music and screens are left as they
        // are.
        if (!GdxNativesLoader.disableNativesLoading && loadOK) {
            newBgms.filter { it.value.isPlaying() }.forEach {
                it.value.pause()
            }
            currentScreen?.pause()
        }
        isPaused = true
    }

    override fun resume() {
        println("game#resume")
        // Paused music resumes only when the level is above 0, and an empty stack triggers a full
        // reload instead of a screen resume.
        if (Settings.bgmLevel > 0) {
            newBgms.filter { it.value.isPaused }.forEach {
                it.value.play()
            }
        }
        if (scene.isEmpty()) {
            restart()
        } else {
            currentScreen?.resume()
        }
        isPaused = false
    }
}
