/*
 * Subtracts the fixed amount t, given at construction, from each value passed in.
 */
package cyridex.gmud.exv2.expand2.ktscript

class BattleScriptS152Debuff(val t : Int) : (Int) -> Int {
    override fun invoke(v : Int) : Int {
        return v - t
    }
}
