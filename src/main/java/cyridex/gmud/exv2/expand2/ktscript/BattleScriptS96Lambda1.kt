/*
 * Resolves one strike from zdp on bdp. It rolls a hit against a chance built from both sides'
 * attribute 2, deals damage to bdp through room.dmgToCtx, and shows a message built from the
 * returned hitPrefix. The two damage values grow with the captured Npc's skills 5 and 114 and with
 * zdp's attributes 9 and 2.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS96Lambda1(private val attacker: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // hit chance ranges around 0.6, shifted by the attribute-2 gap between the two sides
        val attr2Diff = (zdp.getAttr(2) - bdp.getAttr(2)).toDouble()
        val attr2Sum = zdp.getAttr(2) + bdp.getAttr(2)
        // The gap is divided by sum+1, so two zero attributes give exactly 0.6 with no division by
        // zero. For non-negative attributes the result stays between 0.2 and 1.0. Example: 30
        // against 10 gives 20/41, which is about 0.488, times 0.4 plus 0.6, about 0.795.
        val multiplier = 0.4 * (attr2Diff * 1.0 / (((attr2Sum + 1) * 1) * 1.0)) + 0.6
        BattleScript.room.log("命中率：$multiplier")
        val hit = Math.random() < multiplier
        BattleScript.room.log("是否命中：$hit")
        if (hit) {
            val zsqc = BattleScript.room.dmgToCtx(
                bdp,
                ((attacker.getSkill(5) + attacker.getSkill(114)) * 3).toDouble() + zdp.getAttr(9) * 1.2 + (zdp.getAttr(2) * 6).toDouble(),
                (attacker.getSkill(5) + attacker.getSkill(114)).toDouble() * 1.8 + zdp.getAttr(9) * 0.72 + zdp.getAttr(2) * 3.6,
                zdp
            )
            BattleScript.room.putView(
                zdp,
                bdp,
                "${zsqc.hitPrefix}\$n在结界中无处可逃，被炼狱之火包围，受尽了烈火焚身之痛！"
            )
        } else {
            // Every coefficient on a miss is exactly half of its value on a hit, so a miss still
            // deals half damage.
            val zsqc = BattleScript.room.dmgToCtx(
                bdp,
                (attacker.getSkill(5) + attacker.getSkill(114)).toDouble() * 1.5 + zdp.getAttr(9) * 0.6 + (zdp.getAttr(2) * 3).toDouble(),
                (attacker.getSkill(5) + attacker.getSkill(114)).toDouble() * 0.9 + zdp.getAttr(9) * 0.36 + zdp.getAttr(2) * 1.8,
                zdp
            )
            BattleScript.room.putView(
                zdp,
                bdp,
                "${zsqc.hitPrefix}虽然\$n从结界中逃了出来，但是还是受了很严重的烧伤！"
            )
            // Only zdp is changed here: its transfixed value becomes its current dz plus 3.
            zdp.setTransfixed(zdp.getDz() + 3)
        }
    }
}
