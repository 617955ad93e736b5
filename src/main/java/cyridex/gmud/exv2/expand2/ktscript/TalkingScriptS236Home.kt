/*
 * Singleton that offers a trip home. It holds no Ref; any non-zero step calls jumpTo(137, 22, 47)
 * on room.mc() and changes no items or flags.
 */
package cyridex.gmud.exv2.expand2.ktscript

//你现在有空去我家么？
internal object TalkingScriptS236Home : (Int) -> Int {
    override fun invoke(v: Int): Int {
        when (v) {
            0 -> {
                TalkingScript.room.putYesNo("你现在有空去我家么？", 1, -1)
                return 0
            }
            else -> {
                TalkingScript.room.mc().jumpTo(137, 22, 47)
                return -1
            }
        }
    }
}
