package cyridex.gmud.exv2.battle

import java.io.Serializable

/**
 * Host values come from BattleScreen.p1() and client values from BattleScreen.p2().
 */
class BattleStateInfo private constructor() : Serializable {
    var host_sp: Int = 0
    var host_hp: Int = 0
    var host_maxhp: Int = 0
    var host_fp: Int = 0
    var host_maxfp: Int = 0
    var host_gauge: Int = 0
    var host_place: Double = 0.0
    var host_start_place: Double = 0.0
    var host_pxOverride: String? = null

    var client_pxOverride: String? = null
    var client_sp: Int = 0
    var client_hp: Int = 0
    var client_maxhp: Int = 0
    var client_fp: Int = 0
    var client_maxfp: Int = 0
    var client_gauge: Int = 0
    var client_place:Double = 0.0
    var client_start_place: Double = 0.0

    companion object {
        private val serialVersionUID = -774160458369762707L
        /**
         * Each read builds a new snapshot from the current fighters.
         */
        val state: BattleStateInfo
            get() {
                val state = BattleStateInfo()
                val par_npc = BattleScreen.p2()
                val par2_npc = BattleScreen.p1()

                state.client_fp = par_npc.fp
                state.client_gauge = par_npc.gauge
                state.client_hp = par_npc.hp
                // Max FP is attr 11 and max HP is attr 10.
                state.client_maxfp = par_npc.getAttr(11)
                state.client_maxhp = par_npc.getAttr(10)
                state.client_sp = par_npc.sp
                state.client_pxOverride = par_npc.pixmapOverrideName
                // Place falls back to 0.0 when the fighter has no battle data.
                state.client_place = par_npc.battleData?.rtabPlace ?: 0.0

                state.host_fp = par2_npc.fp
                state.host_gauge = par2_npc.gauge
                state.host_hp = par2_npc.hp
                state.host_maxfp = par2_npc.getAttr(11)
                state.host_maxhp = par2_npc.getAttr(10)
                state.host_sp = par2_npc.sp
                state.host_pxOverride = par2_npc.pixmapOverrideName
                state.host_place = par2_npc.battleData?.rtabPlace ?: 0.0

                return state
            }
    }

}
