/*
 * Scales damage by 1.5, truncating toward zero; 101 becomes 151.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS120Scale1 : (Int) -> Int {
    override fun invoke(zdDamage: Int): Int {
        return (zdDamage * 1.5).toInt()
    }
}
