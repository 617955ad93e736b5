/*
 * Base class for battle steps: subclasses implement execute, and pushToBattle or pushToBattleTail
 * places the instance on the shared session stack. generate wraps a lambda as a one-off step.
 */
package cyridex.gmud.exv2.battle.proc

import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.BattleSession
import cyridex.gmud.exv2.data.Npc

abstract class Status(protected val zdp: Npc, protected val bdp: Npc) {
    abstract fun execute()

    /**
     * Reads BattleScreen.session on each access and throws when no session is set.
     */
    val session: BattleSession
        get() = BattleScreen.session!!

    fun pushToBattle() {
        Mylog.v("%s状态被加入！", this.toString())
        // push inserts at the head, ahead of the entries already waiting, while pushToBattleTail
        // appends at the end.
        session.stack.push(this)
    }

    fun pushToBattleTail() {
        Mylog.v("%s状态被加入尾部！", this.toString())
        session.stack.addLast(this)
    }

    companion object {
        fun generate(zdp: Npc, bdp: Npc, func: () -> Unit): Status {
            return object : Status(zdp, bdp) {
                override fun execute() {
                    func()
                }
            }
        }
    }
}
