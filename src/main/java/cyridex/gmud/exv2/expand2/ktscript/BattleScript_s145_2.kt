/*
 * Restores 10% of attribute 10 to both hp and sp, and adds 10% of attribute 11 to fp. It then caps
 * hp and sp.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScript_s145_2(private val p1: Npc) : () -> Unit {
    override fun invoke() {
        this.p1.hp = (this.p1.hp + this.p1.getAttr(10) * 0.1).toInt()
        this.p1.sp = (this.p1.sp + this.p1.getAttr(10) * 0.1).toInt()
        this.p1.addFp((this.p1.getAttr(11) * 0.1).toInt())
        if (this.p1.hp > this.p1.getAttr(10)) {
            this.p1.hp = this.p1.getAttr(10)
        }
        // sp is capped by hp only after hp is capped. With attribute 10 = 1000, hp 950 and sp 980,
        // both reach 1050, then hp becomes 1000 and sp 1000.
        if (this.p1.sp > this.p1.hp) {
            this.p1.sp = this.p1.hp
        }
    }
}
