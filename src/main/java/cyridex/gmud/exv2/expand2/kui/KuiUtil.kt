/*
 * Adds a click handler to any Actor by wrapping the lambda in a ClickListener. Only the event is
 * passed on, and the click coordinates are dropped.
 */
package cyridex.gmud.exv2.expand2.kui

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

fun Actor.onClick(handler: (InputEvent) -> Unit) {
    this.addListener(object:ClickListener(){
        override fun clicked(event: InputEvent, x: Float, y: Float) = handler(event)
    })
}
