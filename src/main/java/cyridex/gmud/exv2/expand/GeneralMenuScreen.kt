/*
 * Builds a scrollable text menu that is drawn over the map, with a title window on top. The menu
 * can be used in three ways: a subclass overrides onClick and onCancel, putAsync suspends a
 * coroutine until a choice resumes it, or build gathers entries and handlers through a
 * BuildContext block. Each frame, drawbg redraws the map, the main character and the title window,
 * and it cancels the menu if it has no entries.
 */
package cyridex.gmud.exv2.expand

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.MainCharTile
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.ui.TalkingWindow
import cyridex.gmud.exv2.ui.core.ScrollableMenuScreen

abstract class GeneralMenuScreen(s: List<String>, title: String): ScrollableMenuScreen(Gmud.al2ar(s), 20, 30, 240, 8, false) {

    var topWindow: TalkingWindow

    companion object {
        // Shows the menu and suspends until an entry is chosen; -1 means cancelled.
        suspend fun putAsync(s: List<String>, title: String): Int {
            // Each handler removes the screen before it resumes the coroutine, so the caller
            // carries on with the menu already gone, and it gets either the chosen index or -1.
            return suspendCoroutine {cont ->
                object: GeneralMenuScreen(s, title) {
                    override fun onCancel() { removeFromGame(); cont.resume(-1) }
                    override fun onClick(index: Int) { removeFromGame(); cont.resume(index) }
                }.pushToGame()
            }
        }

        /**
         * func runs on a fresh BuildContext before the screen is created, so the labels are fixed
         * once the screen exists. The handler for a row sits at the same position as its label, so
         * the second item call supplies titles[1] and processes[1].
         */
        fun build(title: String, func: BuildContext.() -> Unit): GeneralMenuScreen {
            val context = BuildContext()
            context.func()
            return object: GeneralMenuScreen(context.titles, title) {
                override fun onCancel() {
                    // With no cancel handler, the safe call gives null and the menu removes
                    // itself. A registered handler returns Unit, not null, so it must close the
                    // menu itself if it wants that.
                    if (context.onCancelProcess?.invoke(this) == null)
                        removeFromGame()
                }
                override fun onClick(index: Int) {
                    // Clicking does not close the menu, so a handler that should dismiss it has to
                    // remove it.
                    context.processes[index](this)
                }
            }
        }

        class BuildContext {
            val titles = mutableListOf<String>()
            val processes = mutableListOf<GeneralMenuScreen.() -> Unit>()
            var onCancelProcess: (GeneralMenuScreen.() -> Unit)? = null

            internal fun item(title: String, process: GeneralMenuScreen.() -> Unit) {
                titles.add(title)
                processes.add(process)
            }

            internal fun onCancel(proc: GeneralMenuScreen.() -> Unit) {
                onCancelProcess = proc
            }
        }
    }

    init {
        topWindow = TalkingWindow(title)
        refresh()
    }

    override fun drawbg() {
        // An empty menu cancels itself here because no entry can ever be chosen, and drawing still
        // goes on for this frame.
        if (buttons.isEmpty()) {
            onCancel()
        }
        MapScreen.instance.show()
        MainCharTile.instance.drawInMap(
            MainCharTile.instance.currentDirection,
            MainCharTile.instance.currentStep, MainCharTile.instance.x, MainCharTile.instance.y
        )
        topWindow.draw()
    }

    fun setTitle(title: String) {
        topWindow.s = title
    }

    override fun isStable(): Boolean = false

}
