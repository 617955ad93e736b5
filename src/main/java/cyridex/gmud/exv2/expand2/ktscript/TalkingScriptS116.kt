/*
 * Asks the player to become a disciple. Any non-zero step force-gives item 553, sets the "史婆婆剧情"
 * flag in room data and shows the closing line.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.MainChar

internal class TalkingScriptS116(private val mc: Ref.ObjectRef<MainChar>) : (Int) -> Int {
    override fun invoke(v: Int): Int {
        when (v) {
            0 -> {
                TalkingScript.room.putYesNo("我看你天赋极高，要不要入我门下？", 1, -1)
                return 0
            }
            else -> {
                mc.element.force_give(553)
                TalkingScript.room.data.others["史婆婆剧情"] = "true"//部署史婆婆剧情
                TalkingScript.room.putTalking("你按照秘籍好好修炼，不要辱没了我金乌派的名声！")
                return -1
            }
        }
    }
}
