package cyridex.gmud.exv2.desktop

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window
import cyridex.gmud.exv2.Game
import javax.swing.JOptionPane
import javax.swing.SwingUtilities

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
        object : Lwjgl3Application(Game(DesktopPlatform()), config) {
            override fun createInput(window: Lwjgl3Window): Lwjgl3Input = TextInput(window)
        }
    }

    /** LWJGL3 cancels every text input request at once; this asks in a small dialog, as phones do. */
    private class TextInput(window: Lwjgl3Window) : DefaultLwjgl3Input(window) {
        override fun getTextInput(listener: Input.TextInputListener, title: String, text: String, hint: String) {
            SwingUtilities.invokeLater {
                val answer = JOptionPane.showInputDialog(null, hint, title, JOptionPane.PLAIN_MESSAGE, null, null, text) as String?
                Gdx.app.postRunnable { if (answer == null) listener.canceled() else listener.input(answer) }
            }
        }
    }
}
