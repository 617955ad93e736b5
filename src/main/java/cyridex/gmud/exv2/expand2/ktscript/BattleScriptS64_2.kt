package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS64_2(private val p2: Npc) : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        // fp 3 and attribute 11 of 2 give 3/5, so 0.4 of 50, 20, is subtracted.
        return (p1 - (1 - p2.fp.toDouble() / (2 * p2.getAttr(11) + 1)) * 50).toInt()
    }
}
