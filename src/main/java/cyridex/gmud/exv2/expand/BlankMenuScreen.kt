/*
 * Menu screen that paints only the background colour and its top window, and cancels itself once
 * it has no buttons.
 */
package cyridex.gmud.exv2.expand

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.BLGGraphics

abstract class BlankMenuScreen(
    s: ArrayList<String>,
    title:String
):GeneralMenuScreen(s, title){
    override fun drawbg(){
        if (buttons.size == 0) onCancel()
        BLGGraphics.clear(Gmud.getBgColor())
        topWindow.draw()
    }
}
