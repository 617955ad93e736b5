/*
 * Returns the given value unchanged unless the buff's id is 1001, in which case it returns zero.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.Buff

class BattleScriptS102Lambda1 : Function2<@kotlin.ParameterName(name = "newbuff") Buff, @kotlin.ParameterName(name = "i") Int, Int> {
    override fun invoke(p1: Buff, p2: Int): Int {
        var i = p2
        if (p1.id == 1001) {
            i = 0
        }
        return i
    }
}
