/*
 * Shows a menu of the talents the main character can still take, and on a pick stores the choice
 * as the first or second talent, then returns to the root screen. gets() builds the menu text and
 * the shared talentID table together, in the same order, so a menu index maps directly to a talent
 * ID.
 */
package cyridex.gmud.exv2.expand

import java.util.Locale

import cyridex.gmud.exv2.Gmud

class ChooseSecondTalentScreen
(private val second: Boolean) : GeneralMenuScreen(gets(), if (second)
    "现在你可以选择一项第二天赋。请选择："
else "现在你可以选择一项天赋。请选择：") {
    init {
        nborder.width = 300
    }
    override fun onClick(index: Int) {
        if (second)
            Gmud.mc.secondTalent = talentID[index]
        else  {
            Gmud.mc.talent = talentID[index]
            // Choosing a new first talent also clears any second talent by setting it to -1.
            Gmud.mc.secondTalent = -1
        }
        game.popToRootScreen()
    }

    override fun onCancel() {}

    companion object {
        private val talentID = ArrayList<Int>()
        private fun gets(): ArrayList<String> {
            val list = ArrayList<String>()
            talentID.clear()
            // The play count is capped at 5, so with syuume 7 a talent whose selectable is 5 is
            // offered, while one with selectable -1 never is.
            val syuu = if (game.data.syuume < 5)game.data.syuume else 5
            (0 until Gmud.talent_desc.size()).forEach{
                val t = Gmud.talent_desc.valueAt(it).selectable
                if (t >= 0 && syuu >= t) {
                    val tid = Gmud.talent_desc.keyAt(it)
                    if (!Gmud.mc.haveTalent(tid)) talentID.add(tid)
                }
            }
            (talentID.indices).forEach {
                val desc = Gmud.talent_desc[talentID[it]]!!
                val s = String.format(Locale.getDefault(), "%s(%s)", desc.name, desc.desc)
                list.add(s)
            }
            return list
        }
    }
}
