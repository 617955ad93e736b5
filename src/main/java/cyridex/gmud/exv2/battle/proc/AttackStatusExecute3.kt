/*
 * Function object that returns its argument minus rune12; 10 with rune12 3 gives 7.
 */
package cyridex.gmud.exv2.battle.proc

class AttackStatusExecute3(val rune12:Int): (Int)->Int {
    override fun invoke(p1: Int): Int {
        return p1 - rune12
    }
}
