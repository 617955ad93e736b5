/*
 * Records, per tracked metric, the real game time at which each threshold in its ascending steps
 * list is first exceeded. The times are stored in Gmud.mc.acStats under the metric id. The list's
 * size is the number of steps reached so far. Characters created before a metric's startVersion
 * are skipped.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud

class TimelineMetric (val startVersion: Int, val steps: List<Int>) {
    companion object {

        const val METRIC_POT = 0
        const val METRIC_EXP = 1
        const val METRIC_MAXSKLLV = 2
        const val METRIC_GOLD = 3
        const val METRIC_TASK_HUNT = 4
        const val METRIC_TASK_DUCHANG = 5

        /**
         * Maps each metric id to its starting version and ascending thresholds. check throws if
         * the id is absent.
         */
        val data = mapOf<Int, TimelineMetric>(
            METRIC_EXP to TimelineMetric(2019070904,
                    listOf(5000, 20000, 100000, 1000000, 3000000, 9000000)),
            METRIC_POT to TimelineMetric(2019090901,
                    listOf(100, 1000, 5000, 20000, 100000, 1000000)),
            METRIC_MAXSKLLV to TimelineMetric(2019070904,
                    listOf(10, 50, 100, 150, 200, 250)),
            METRIC_GOLD to TimelineMetric(2019070904,
                    listOf(1000, 5000, 30000, 100000, 500000,
                            1000000, 100000000)),
            METRIC_TASK_HUNT to TimelineMetric(2019090805,
                    listOf(10, 20, 50, 100, 200, 500, 2000)),
            METRIC_TASK_DUCHANG to TimelineMetric(2019090805,
                    listOf(10, 20, 50, 100, 200, 500, 2000))
        )


        fun check(metricId: Int, value: Int) = check(metricId, value.toLong())

        // 用于时间线的打点
        fun check(metricId: Int, value: Long) {
            if (Gmud.mc.sign=="")
                return

            val ms = data.get(metricId) ?: throw IllegalStateException("no metric")
            if (Gmud.mc.createVersionCode < ms.startVersion) {
                return
            }

            val stats = Gmud.mc.acStats[metricId]!!
            if (stats.size >= ms.steps.size)
                return

            // Each step strictly exceeded adds the current time, moving on to the next step. For
            // example, EXP with empty stats and a value of 25000 adds two entries (above 5000 and
            // 20000) and stops at 100000. A value of exactly 5000 adds nothing.
            var nextStepIndex = stats.size
            while (stats.size < ms.steps.size) {
                if (value > ms.steps[nextStepIndex]) {
                    val now = Game.data.realGameTime
                    stats.add(now)
                    nextStepIndex = stats.size
                } else {
                    break
                }
            }
        }
    }
}
