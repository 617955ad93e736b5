/*
 * Holds one NPC's per-battle state: active buffs, two int maps, the gauge, respawn and turn
 * counters, a place clamped to 0..1 and named pseudo-random checkers. refresh resets all of it and
 * sets the gauge to the game's initial value, so reusing the object for a new battle relies on
 * calling it first.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.GameConstants
import cyridex.gmud.exv2.adapter.PseudoChecker
import cyridex.gmud.exv2.adapter.SparseArray
import cyridex.gmud.exv2.adapter.SparseIntArray
import cyridex.gmud.exv2.battle.Buff
import kotlin.ranges.coerceIn

class NpcBattleData {
    val buffInstance = SparseArray<Buff>()
    val sz = SparseIntArray()
    var attrBonus = SparseIntArray()
    private val checker = HashMap<String, PseudoChecker>()
    var gauge = 0
    var alreadyRespawned = false
    var skipNextTurn = 0
    var realRoundCount = 0
    /**
     * 1.3 is stored as 1.0 and -0.2 as 0.0.
     */
    var rtabPlace: Double = 0.0
        set(value) {
            field = value.coerceIn(0.0, 1.0)
        }

    //only when it is used, will it be set (not null). Also will it be freed when need refreshed.
    var aiUsage: List<Item>? = null
    /**
     * Only buffs with rounds left count.
     */
    val isImmuneAnti: Boolean
        get() {
            for (sa in buffInstance) {
                if (sa.round > 0 && sa.isImmuneAnti()) return true
            }
            return false
        }

    /**
     * Makes one checker per id on first use and keeps it until refresh, so calls with the same id
     * share its state.
     */
    fun pseudoCheck(id: String, p: Double): Boolean {
        var checker = checker[id]
        if (checker == null) {
            checker = PseudoChecker()
            this.checker[id] = checker
        }
        return checker.check(p)
    }

    fun refresh() {
        sz.clear()
        buffInstance.clear()
        attrBonus.clear()
        gauge = GameConstants.INITIAL_GAUGE
        alreadyRespawned = false
        skipNextTurn = 0
        rtabPlace = 0.0
        realRoundCount = 0
        checker.clear()
        aiUsage = null
    }
}
