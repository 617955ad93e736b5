/*
 * Shows an NPC's name, age, judged skill and fame in a bordered dialog over the map. The text is
 * rebuilt from Gmud.getNpc on every frame.
 */
package cyridex.gmud.exv2.ui

import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.GameConstants
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.ui.core.DialogScreen

/**
 * What the hero sees of an NPC, in LookBorder over the map; a click or BACK returns to the map.
 */
class LookScreen(private val npcid: Int) : DialogScreen() {
    init {
        border = LookBorder()
    }

    internal fun text(): String {
        val npc = Gmud.getNpc(npcid)
        // A sex of 1 picks the female pronoun; any other value picks the male one.
        val he = if (npc.sex == 1) "她" else "他"
        return "${npc.name}\n" +
                "${he}看起来约${npc.age}岁。\n" +
                "${he}的武艺看起来${GameConstants.pj[npc.pjLvl.coerceIn(0, GameConstants.pj.size - 1)]}。\n" +
                "${he}的声望：${GameConstants.fame[npc.fame.coerceIn(0, GameConstants.fame.size - 1)]}"
    }

    override fun present(deltaTime: Float) {
        MapScreen.instance.show()
        border.draw()
        BLGGraphics.drawText(text(), border.x + 4, border.y + 2, FontSize.FT_12PX, border.width - 8)
    }

    override fun onClick(tx: Int, ty: Int) {
        // Both click and cancel return all the way to the root screen, not just one level back.
        game.popToRootScreen()
    }

    override fun onCancel() {
        game.popToRootScreen()
    }

    override fun onTouchDown(tx: Int, ty: Int) {}
    override fun onTouchMove(tx: Int, ty: Int) {}
    override fun onTouchUp(tx: Int, ty: Int) {}

    override fun isStable(): Boolean = true
}
