/*
 * skin runs an init block on the given Skin, passing it as both receiver and argument, and returns
 * that same instance. initSkin builds a new Skin from VisUI's X1 skin file.
 */
package cyridex.gmud.exv2.expand2.kui

import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.kotcrab.vis.ui.VisUI
import cyridex.gmud.exv2.Game

fun skin(originalSkin: Skin, init: Skin.(Skin) -> Unit = {}): Skin {
    init(originalSkin, originalSkin)
    return originalSkin
}

fun Game.initSkin() : Skin {
    return Skin(VisUI.SkinScale.X1.skinFile)
}
