/*
 * Teaches an NPC five fixed skill ids, all at the one level getBaseSkilllv(rate) gives, and sets
 * each in use.
 */
package cyridex.gmud.exv2.data

class QuanzhenSkillsModifier(
    private val companion: NpcModifier.Companion
): NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        val lv = companion.getBaseSkilllv(rate)
        listOf(
            154,
            152,
            155,
            151,
            42,
        ).forEach { skillId ->
            npc.learn(skillId, lv).use(skillId)
        }
    }
}
