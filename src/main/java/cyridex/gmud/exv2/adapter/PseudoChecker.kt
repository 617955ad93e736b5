/*
 * Turns a base chance into a success roll whose real chance grows with each failure in a row and
 * falls back to the base after a success; refresh clears that streak.
 */
package cyridex.gmud.exv2.adapter

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.battle.BattleLog

class PseudoChecker(val fillRate: Double = 0.3) {
    private var failCount = 0

    fun check(p: Double): Boolean {
        if (p <= 0) return false
        if (p >= 1) {
            failCount = 0
            return true
        }

        val r1 = 1

        // each consecutive failure raises the chance, the bonus capped by failCount * p * 0.8
        val c = Math.abs(1.0 - p) * (-r1.toDouble() / (failCount * fillRate + 1.0) + 1.0)
        val upLine = failCount * p * 0.8
        // Example: p=0.5, fillRate 0.3, failCount 2 gives c=0.1875, below upLine 0.8, so
        // nextProb=0.6875; at failCount 0 it stays 0.5.
        val nextProb = (if (c > upLine) upLine else c) + p
        BattleLog.appendVerbose("伪随机: %2f(%d) -> %2f", p, failCount, nextProb)

        val result = Gmud.rand.nextDouble() <= nextProb
        if (result) failCount = 0 else failCount ++
        return result
    }

    fun refresh() {
        failCount = 0
    }
}
