/*
 * Halves damage, truncating toward zero; 7 becomes 3.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS120Scale2 : (Int) -> Int {
    override fun invoke(zdDamage: Int): Int {
        return (zdDamage * 0.5).toInt()
    }
}
