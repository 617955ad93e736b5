/*
 * Function object that returns its argument minus rune13; 10 with rune13 3 gives 7.
 */
package cyridex.gmud.exv2.battle.proc

class AttackStatusExecute4(val rune13:Int): (Int)->Int {
    override fun invoke(p1: Int): Int {
        return p1 - rune13
    }
}
