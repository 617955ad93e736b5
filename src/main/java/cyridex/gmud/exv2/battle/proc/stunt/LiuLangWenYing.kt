package cyridex.gmud.exv2.battle.proc.stunt

import java.util.Locale

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.battle.proc.PreAttackStatus
import cyridex.gmud.exv2.battle.proc.Status
import cyridex.gmud.exv2.data.Npc

/**
 * Two palms and one blade at once (stunts 11, 13 and 14). The palms take their moves from the
 * fist skill (slot 0), the blade from the weapon in hand. No strike chains into a double hit.
 */
class LiuLangWenYing(zdp: Npc, bdp: Npc, private val type: Type) : Status(zdp, bdp) {

    enum class Type(val title: String) {
        LIULANGWENYING("柳浪闻莺"),
        BAGUADAOZHANGYING("八卦刀影掌"),
        BAZHENDAOZHANGYING("八阵刀影掌")
    }

    override fun execute() {
        val palm = Gmud.zs[zdp.chooseAGesture(zdp.getEquipedSkill(0).id)]
        // Palm, blade, palm; pushed last to first.
        val gestures = listOf(palm, null, palm)
        for (i in gestures.size downTo 1) {
            PreAttackStatus(zdp, bdp, gestures[i - 1], String.format(Locale.getDefault(), "【%s%d/%d】", type.title, i, gestures.size)).also {
                it.nodb = true
            }.pushToBattle()
        }
    }
}
