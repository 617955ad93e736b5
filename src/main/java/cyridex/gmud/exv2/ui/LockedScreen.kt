/*
 * A modal overlay that ignores touch input and draws a message window on top of either the map or
 * the screen below it. The companion object keeps a registry of lock ids and their texts. lock
 * shows the newest text, reusing a LockedScreen already on top or pushing a new one. unLock drops
 * an id and either falls back to another registered text or removes the screen once none remain.
 */
package cyridex.gmud.exv2.ui

import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.adapter.SparseArray
import cyridex.gmud.exv2.blgframework.CScreen
import cyridex.gmud.exv2.ui.core.FullScreen

class LockedScreen(s: String, var drawMap: Boolean = false) : FullScreen() {

    internal var w: AutoWindow

    init {
        this.w = AutoWindow(80, 69, 160, 14, s)
    }

    /**
     * The four touch handlers are empty, so input is swallowed while the lock is shown.
     */
    override fun onClick(tx: Int, ty: Int) {}

    override fun onTouchDown(tx: Int, ty: Int) {}

    override fun onTouchUp(tx: Int, ty: Int) {}

    override fun onTouchMove(tx: Int, ty: Int) {}

    override fun present(deltaTime: Float) {
        // The background is repainted first with zero delta so the window drawn after it stays on
        // top.
        if (drawMap) {
            MapScreen.getInstance().present(0f)
        } else {
            parentScreen.present(0f)
        }
        w.draw()
    }

    companion object {

        /**
         * Maps each lock id to its text; an id is taken while it has an entry.
         */
        private val locks = SparseArray<String>()

        fun lock(lockid: Int, text: String, drawMap: Boolean) {
            // A negative id asks for a fresh id; this path drops drawMap because lock(text) always
            // passes true.
            if (lockid < 0) {
                lock(text)
                return
            }
            val currentScreen: CScreen? = game.currentScreen
            // Reuses the lock screen already on top instead of stacking another, so the latest
            // text replaces what is shown.
            if (currentScreen is LockedScreen) {
                currentScreen.drawMap = drawMap
                currentScreen.w.text = text
            } else {
                val ls = LockedScreen(text)
                ls.drawMap = drawMap
                ls.pushToGame()
            }
            locks.put(lockid, text)
        }

        fun lock(text: String): Int {
            // Scans upward from 9000 for the first free id; with 9000 and 9001 taken, it returns
            // 9002.
            var i = 9000
            while (locks.get(i) != null) {
                i++
            }
            lock(i, text, true)
            return i
        }

        fun lock(text: String, drawMap: Boolean): Int {
            var i = 9000
            while (locks.get(i) != null) {
                i++
            }
            lock(i, text, drawMap)
            return i
        }

        fun unLock(lockid: Int): Boolean {
            if (lockid < 0)
                return false
            // Only acts when a lock screen is on top; otherwise the id stays registered and false
            // is returned.
            if (game.currentScreen is LockedScreen) {
                val ls = game.currentScreen as LockedScreen?
                locks.remove(lockid)
                // With other locks left, the text at index 0 is shown and the screen stays.
                if (locks.size() > 0) {
                    ls!!.w.text = locks.valueAt(0)
                    return false
                } else {
                    ls!!.removeFromGame()
                    return true
                }
            }
            return false
        }

        fun unlockAll() {
            locks.clear()
            if (game.currentScreen is LockedScreen) {
                val ls = game.currentScreen as LockedScreen
                ls.removeFromGame()
            }
        }
    }
}
