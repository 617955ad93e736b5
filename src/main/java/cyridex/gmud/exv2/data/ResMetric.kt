/*
 * Adds signed resource amounts into Gmud.mc.resMetrics, a map keyed by metric and then by reason
 * code, so each pair keeps a running total. Saves created before StartVersion are never tracked.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

object ResMetric {
    const val StartVersion = 2019090101
    const val METRIC_POT = 0
    const val METRIC_GOLD = 1
    const val METRIC_SHARDS = 2
    const val TASK_LPP = 1
    const val REASON_OTHER = 0
    const val REASON_LEARN = 2
    const val REASON_CAST = 3
    const val TASK_HUNT = 5
    const val TASK_DUCHANG = 4
    const val TASK_GUOXIANG = 6
    const val REASON_BUY = 7
    const val REASON_SELL = 8
    const val TASK_GUYANWU = 9
    const val OTHER_PROD = 11
    const val OTHER_CONS = 12
    const val TASK_SHILIAO = 10

    fun record(metric: Int, value: Long, reason: Int) {
        if (Gmud.mc.createVersionCode < StartVersion) return
        val map = Gmud.mc.resMetrics[metric] ?: HashMap()
        // An unspecified reason is split by sign: a value of 5 is added under OTHER_PROD, while -5
        // or 0 is added under OTHER_CONS.
        val r = if (reason == REASON_OTHER) {
            if (value > 0) {
                OTHER_PROD
            } else {
                OTHER_CONS
            }
        } else {
            reason
        }

        val v0 = map[r] ?: 0L
        map[r] = v0 + value
        Gmud.mc.resMetrics[metric] = map
    }
}
