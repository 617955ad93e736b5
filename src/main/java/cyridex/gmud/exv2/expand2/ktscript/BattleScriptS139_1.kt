/*
 * Damage modifier that ignores its input and always returns zero.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS139_1 : (Int) -> Int {

    override fun invoke(v: Int): Int {
        return 0
    }

}
