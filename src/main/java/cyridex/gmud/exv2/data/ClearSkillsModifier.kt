/*
 * Removes all of an NPC's skills and sets every skillsckd entry to -1.
 */
package cyridex.gmud.exv2.data

import java.util.Arrays

class ClearSkillsModifier : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        npc.skills.clear()
        Arrays.fill(npc.skillsckd, -1)
    }
}
