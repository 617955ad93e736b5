package cyridex.gmud.exv2

import com.badlogic.gdx.Application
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
import java.lang.reflect.Proxy
import java.nio.IntBuffer
import java.nio.file.Files

/**
 * The one headless game of the test JVM: a libGDX HeadlessApplication (natives loaded, reporting
 * [appType]) and a Game started as the launcher starts it (create(), then render() frames until
 * loadData ran) over the data files in target/classes/data. Preferences (the save) live in a
 * temporary folder.
 *
 * No render loop runs: tests drive screens themselves (key, click and update calls, or
 * game.render() for a frame); runnables posted with Gdx.app.postRunnable run only when a test
 * calls `(Gdx.app as HeadlessApplication).executeRunnables()`.
 *
 * The headless backend has no GL: [Gdx.gl] is a GL20 whose calls do nothing, so textures, the
 * batch and screens can be made and drawn into nothing.
 */
object GameHarness {

    val game: Game by lazy { start() }

    /**
     * What Gdx.app.type reports: Desktop, the game without its window (screens push, maps load).
     * HeadlessDesktop is the battle-server mode (screens refuse to push); a test of that mode sets
     * it and sets Desktop back when done.
     */
    @Volatile
    var appType = Application.ApplicationType.Desktop

    private fun start(): Game {
        val prefsDir = Files.createTempDirectory("gmud-prefs").toFile().apply { deleteOnExit() }
        val prefs = HashMap<String, Preferences>()
        object : HeadlessApplication(object : ApplicationAdapter() {},
            HeadlessApplicationConfiguration().apply { updatesPerSecond = -1 }) {
            override fun getPreferences(name: String): Preferences =
                prefs.getOrPut(name) { HeadlessPreferences(Gdx.files.absolute("$prefsDir/$name")) }

            override fun getType() = appType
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
        return Game(BlankPlatform()).apply {
            create()
            // The start: 30 frames of the loading image, then loadData on the 31st.
            repeat(31) { render() }
        }
    }

    /**
     * A new single-player hero named [name], as ChooseModeScreen makes one, in a fresh GameData,
     * standing on map 1 at (9,7) with only the MapScreen on the stack.
     */
    fun freshMc(name: String = "测试"): MainChar {
        game.data = GameData()
        Gmud.mc = MainChar()
        Gmud.mc.name = name
        game.popToRootScreen()
        MapScreen.instance.jumpTo(1, 9, 7, Direction.DOWN)
        return Gmud.mc
    }
}
