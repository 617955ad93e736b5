/*
 * Lowers a priority by one; for example, 5 becomes 4.
 */
package cyridex.gmud.exv2.expand2.ktscript

val BattleScriptS170Part1: (Int) -> Int = { priority -> priority - 1 }
