/*
 * Raises a priority by 1000; for example, 5 becomes 1005.
 */
package cyridex.gmud.exv2.expand2.ktscript

val BattleScriptS168Part1: (Int) -> Int = { priority -> priority + 1000 }
