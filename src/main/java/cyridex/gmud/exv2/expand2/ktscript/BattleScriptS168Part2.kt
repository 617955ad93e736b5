/*
 * Returns 0 for negative-good buffs below PRIORITY_PURGE_LOW, else the value.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.Buff

val BattleScriptS168Part2: (Buff, Int) -> Int = { buff, value ->
    if (buff.good < 0 && buff.priority < Buff.PRIORITY_PURGE_LOW) 0 else value
}
