/*
 * Function object that returns its argument minus rune11; 10 with rune11 3 gives 7.
 */
package cyridex.gmud.exv2.battle.proc

class AttackStatusExecute2(val rune11:Int): (Int)->Int {
    override fun invoke(p1: Int): Int {
        return p1 - rune11
    }
}
