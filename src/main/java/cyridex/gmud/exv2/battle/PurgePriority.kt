/*
 * Two priority levels, each carrying an integer: LOW is 500 and HIGH is 1500.
 */
package cyridex.gmud.exv2.battle

enum class PurgePriority(val value:Int) {
    LOW(500),
    HIGH(1500)
}
