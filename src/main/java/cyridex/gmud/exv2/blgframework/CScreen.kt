/*
 * Base for screens kept in the game's scene list, adding the ways a screen enters, replaces,
 * leaves or finds its neighbour in that list. Every way in refuses a headless desktop app and runs
 * onInit once, through initScreen, before the list changes. Lookups in the list compare by
 * identity. pressingKey links onKeyDown to onKeyUp so that onKeyClick fires only for a completed
 * press.
 */
package cyridex.gmud.exv2.blgframework

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.adapter.Mylog

abstract class CScreen : BasicScreen() {
    companion object {
        /** The game, for Kotlin code that reaches it as `game`. */
        val game: Game get() = BasicScreen.getGame()
    }

    /**
     * Key code of the last unmatched onKeyDown, or -1 when no press is pending.
     */
    protected var pressingKey: Int = -1

    fun npause() {
        pause()
    }

    fun nresume() {
        resume()
    }

    open fun pushToGame() {
        if (Gdx.app.type == Application.ApplicationType.HeadlessDesktop)
            throw RuntimeException("Cannot use screen in server!")
        if (!initialized) {
            initScreen()
        }
        game.pushScreen(this)
    }

    /**
     * Set by initScreen so onInit runs at most once per instance, even if the screen is added,
     * removed and added again.
     */
    private var initialized: Boolean = false

    private fun initScreen() {
        initialized = true
        onInit()
    }

    fun replaceCurrent() {
        if (Gdx.app.type == Application.ApplicationType.HeadlessDesktop)
            throw RuntimeException("Cannot use screen in server!")
        if (!initialized) {
            initScreen()
        }
        game.replaceCurrentScreen(this)
    }

    /**
     * Searches the scene from the top for this instance; on a match this screen is paused and
     * disposed, and the given screen, initialized if needed and resumed, takes the same index.
     * Without a match nothing changes.
     */
    fun replaceTo(screen: CScreen) {
        if (Gdx.app.type == Application.ApplicationType.HeadlessDesktop)
            throw RuntimeException("Cannot use screen in server!")
        val s = game.scene
        var i = s.size
        while (--i >= 0) {
            if (s[i] === this) {
                pause()
                dispose()
                if (!screen.initialized) {
                    screen.initScreen()
                }
                screen.resume()
                s[i] = screen
                break
            }
        }
    }

    open fun insertToGame() {
        if (Gdx.app.type == Application.ApplicationType.HeadlessDesktop)
            throw RuntimeException("Cannot use screen in server!")
        if (!initialized) {
            initScreen()
        }
        // Puts this screen one slot below the last entry: with scene [A, B], the result is [A,
        // this, B].
        game.scene.add(game.scene.size - 1, this)
    }

    fun removeFromGame(): Boolean {
        Mylog.v("screen $this removed from game")
        // The current screen leaves through popScreen; any other screen is removed from the list
        // directly, and the result tells whether it was found.
        if (this === game.currentScreen) {
            game.popScreen()
            return true
        }
        return game.scene.remove(this)
    }

    val parentScreen: CScreen
        get() {
            val s = game.scene
            var i = s.size
            while (--i >= 0) {
                if (s[i] === this) {
                    // With scene [A, B, C], C's parent is B; a screen at index 0, or one not in
                    // the list, gets s[0].
                    return if (i > 0) s[--i] else s[0]
                }
            }
            return s[0]
        }

    override fun isStable(): Boolean {
        return false
    }

    abstract override fun dispose()
    abstract override fun present(deltaTime: Float)
    abstract override fun pause()
    abstract override fun resume()

    /*
    called once, before the screen is first added to the game.
     */
    open fun onInit() {
        //nothing to do
    }

    open fun onKeyClick(keyCode: Int) {
        //nothing to do
    }

    open fun onKeyDown(keyCode: Int): Boolean {
        pressingKey = keyCode
        return true
    }

    fun onKeyUp(keyCode: Int): Boolean {
        // Down on A, down on B, up on A: pressingKey is then B, so no click fires until B is
        // released.
        if (pressingKey == keyCode) {
            pressingKey = -1
            onKeyClick(keyCode)
        }
        return true
    }
}
