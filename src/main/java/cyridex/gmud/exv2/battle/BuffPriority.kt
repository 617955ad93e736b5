/*
 * Named priority tiers, each mapped to Buff's matching priority constant.
 */
package cyridex.gmud.exv2.battle

enum class BuffPriority (val value: Int){
    LOW(Buff.PRIORITY_LOW),
    HIGH(Buff.PRIORITY_HIGH),
    FIXED(Buff.PRIORITY_FIXED)
}
