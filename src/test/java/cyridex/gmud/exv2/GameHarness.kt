package cyridex.gmud.exv2

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Preferences
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration
import com.badlogic.gdx.backends.headless.HeadlessPreferences
import com.badlogic.gdx.graphics.GL20
import cyridex.gmud.exv2.adapter.BlankPlatform
import cyridex.gmud.exv2.data.GameData
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.loader.DataLoader
import cyridex.gmud.exv2.loader.DataLoaderHub
import java.lang.reflect.Proxy
import java.nio.IntBuffer
import java.nio.file.Files

/**
 * The one headless game of the test JVM: a libGDX HeadlessApplication (natives loaded, no render
 * loop) and a Game whose create() and loadData() ran as at start, over the data files in
 * target/classes/data. Preferences (the save) live in a temporary folder.
 *
 * No render loop runs: tests drive screens themselves (key, click and update calls), and runnables
 * posted with Gdx.app.postRunnable run only when a test calls
 * `(Gdx.app as HeadlessApplication).executeRunnables()`.
 *
 * The headless backend has no GL: [Gdx.gl] is a GL20 whose calls do nothing, so textures, the
 * batch and screens can be made and drawn into nothing.
 */
object GameHarness {

    val game: Game by lazy { start() }

    private fun start(): Game {
        val prefsDir = Files.createTempDirectory("gmud-prefs").toFile().apply { deleteOnExit() }
        val prefs = HashMap<String, Preferences>()
        object : HeadlessApplication(object : ApplicationAdapter() {},
            HeadlessApplicationConfiguration().apply { updatesPerSecond = -1 }) {
            override fun getPreferences(name: String): Preferences =
                prefs.getOrPut(name) { HeadlessPreferences(Gdx.files.absolute("$prefsDir/$name")) }
        }
        var names = 0
        Gdx.gl = Proxy.newProxyInstance(GL20::class.java.classLoader, arrayOf(GL20::class.java)) { _, m, args ->
            when {
                (m.name.startsWith("glCreate") || m.name.startsWith("glGen")) && m.returnType == Int::class.java -> ++names
                // Shaders compile and programs link.
                (m.name == "glGetShaderiv" || m.name == "glGetProgramiv") &&
                    (args[1] == GL20.GL_COMPILE_STATUS || args[1] == GL20.GL_LINK_STATUS) -> {
                    (args[2] as IntBuffer).put(0, 1); null
                }
                m.returnType == Int::class.java -> 0
                m.returnType == Boolean::class.java -> false
                m.returnType == String::class.java -> ""
                else -> null
            }
        } as GL20
        Gdx.gl20 = Gdx.gl
        // The loaders skip the maps on a headless desktop (a battle server needs none); the game's
        // jobs walk them, so the maps loader reads them here first.
        DataLoaderHub().basicDataLoaders[0].loadDataFromDataString(DataLoader.loadStringFromAssetFile("amaps.dat"))
        return Game(BlankPlatform()).apply {
            create()
            loadData()
        }
    }

    /** A new single-player hero named [name], as ChooseModeScreen makes one, in a fresh GameData. */
    fun freshMc(name: String = "测试"): MainChar {
        game.data = GameData()
        Gmud.mc = MainChar()
        Gmud.mc.name = name
        return Gmud.mc
    }
}
