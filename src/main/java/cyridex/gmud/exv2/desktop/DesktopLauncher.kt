package cyridex.gmud.exv2.desktop

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration
import cyridex.gmud.exv2.Game

/**
 * The desktop start: the real Game with the desktop platform, on LWJGL3, in a window three times the
 * 320×192 design resolution.
 */
object DesktopLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        val config = Lwjgl3ApplicationConfiguration().apply {
            setTitle("GmudII")
            setWindowedMode(960, 576)
            setForegroundFPS(60)
        }
        Lwjgl3Application(Game(DesktopPlatform()), config)
    }
}
