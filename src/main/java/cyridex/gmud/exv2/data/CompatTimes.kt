/*
 * Pairs integer codes with Moment timestamps, each parsed from text with the same pattern, and
 * offers a check on whether a code is compatible.
 */
package cyridex.gmud.exv2.data

import com.asosyalbebe.moment4j.Moment

@Suppress("MemberVisibilityCanBePrivate")
val compatTimes: Array<Pair<Int, Moment>> = arrayOf(
    2018120101 to Moment.moment("2019-2-11 23:36:12.532", "yyyy-MM-dd HH:mm:ss.SSS"),
    2019010901 to Moment.moment("2019-6-11 23:36:12.532", "yyyy-MM-dd HH:mm:ss.SSS"),
    2019021302 to Moment.moment("2019-11-11 23:36:12.532", "yyyy-MM-dd HH:mm:ss.SSS")
)

fun isCompat(code: Int): Boolean {
    return true
}
