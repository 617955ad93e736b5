/*
 * One strip marker: a position from 0 to 1 and its texture asset key.
 */
package cyridex.gmud.exv2.battle.rtab

data class RtabPoint(val place: Double,val asset: String)
