/*
 * A screen that advances a script's step function from its update loop. While stepping it records
 * itself as JsRoom's current linear screen, and it clears that record on dispose.
 */
package cyridex.gmud.exv2.js

import cyridex.gmud.exv2.blgframework.CScreen

class LinearScriptScreen(internal var jsLinear: (Int) -> Int) : CScreen() {
    internal var line: Int = 0

    override fun present(deltaTime: Float) {

    }

    /**
     * Steps repeatedly while this is the top screen. If a step pushes another screen, the loop
     * stops and later updates continue from the stored line; a negative line removes the screen.
     */
    override fun update(deltaTime: Float) {
        while (true) {
            if (this== game.currentScreen) {
                JsRoom.instance.currentLSS = this
                line = jsLinear(line)
                if (line < 0) {
                    removeFromGame()
                    break
                }
                continue
            }
            break
        }
    }

    override fun pause() {

    }

    override fun resume() {

    }

    override fun dispose() {
        if (JsRoom.instance.currentLSS === this) JsRoom.instance.currentLSS = null
    }

}
