/*
 * Settles a poison effect. If p2 equips item 357, zdp keeps ten percent of its sp (truncated) and
 * gets hp equal to that; setTransfixed is called with dz plus one, and p2 gains fp by attribute
 * 11. Otherwise bdp takes a 9999999 hit.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS104Lambda1(private val p2: Npc) : Function2<@kotlin.ParameterName(name = "zdp") Npc, @kotlin.ParameterName(name = "bdp") Npc, Unit> {
    override fun invoke(zdp: Npc, bdp: Npc) {
        if (p2.equips(357)) {
            BattleScript.room.putView(zdp, bdp, "没想到\$n使用了【七彩玉灵芝】，将污毒转化为真气提供给自己，\$N却因为污毒能量流失而受到了极大的损伤！")
            zdp.sp = (zdp.sp * .10).toInt()
            zdp.hp = zdp.sp
            zdp.setTransfixed(zdp.dz + 1)
            p2.addFp(p2.getAttr(11))
        } else {
            val ctx = BattleScript.room.dmgToCtx(bdp, 9999999.0, 9999999.0, zdp)
            BattleScript.room.putView(zdp, bdp, "${ctx.hitPrefix}\$n顿时被污毒侵蚀，一口污血从嘴角溢出，随即倒了下去！")
        }
    }
}
