/*
 * Lowers a priority by ten; for example, 15 becomes 5.
 */
package cyridex.gmud.exv2.expand2.ktscript

val BattleScriptS170Part2: (Int) -> Int = { priority -> priority - 10 }
