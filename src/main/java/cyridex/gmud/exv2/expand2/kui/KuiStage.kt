/*
 * Switches input and rendering between a scene2d stage and the older UI. switchToKui hands input
 * to the stage, clears it and adds one actor, while switchToOldUI restores the game's own input
 * processor. kuiRender clears the screen and then acts and draws the stage, and enabled records
 * which side was switched to last.
 */
package cyridex.gmud.exv2.expand2.kui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Stage
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud

object KuiStage {

    val stage : Stage get() = Game.instance.kuiStage
    var enabled = false

    /**
     * The default loginTable() is evaluated on every call that omits actor, so each such call
     * builds a fresh table. clear() first drops whatever the stage held.
     */
    fun switchToKui(actor: Actor = loginTable()) {
        Gdx.input.inputProcessor = stage
        stage.clear()
        stage.addActor(actor)
        enabled = true
    }

    fun switchToOldUI() {
        Gdx.input.inputProcessor = Game.instance.input
        enabled = false
    }

    fun kuiRender() {
        // Gmud.bgColor is decoded as ARGB8888, but alpha is forced to 1 for the clear.
        Color().also { Color.argb8888ToColor(it, Gmud.bgColor) }.let {
            Gdx.gl.glClearColor(it.r, it.g, it.b, 1f)
        }
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        // act runs before draw, so each frame draws the state after this frame's update.
        stage.act(Gdx.graphics.deltaTime)
        stage.draw()
    }
}
