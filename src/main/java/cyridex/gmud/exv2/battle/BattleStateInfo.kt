/*
 * Copies both fighters' vitals, gauge, position and sprite override into a Serializable snapshot.
 * BattleScreen.p1() is the host and BattleScreen.p2() is the client. Each read of state builds a
 * new instance.
 */
package cyridex.gmud.exv2.battle

import java.io.Serializable

/**
 * The constructor is private, so instances come only from the state getter.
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
        val state: BattleStateInfo
            get() {
                val state = BattleStateInfo()
                val client = BattleScreen.p2()
                val host = BattleScreen.p1()

                state.client_fp = client.fp
                state.client_gauge = client.gauge
                state.client_hp = client.hp
                // attr 11 is reported as max fp and attr 10 as max hp.
                state.client_maxfp = client.getAttr(11)
                state.client_maxhp = client.getAttr(10)
                state.client_sp = client.sp
                state.client_pxOverride = client.pixmapOverrideName
                // If the fighter has no battle data, the place is 0.0.
                state.client_place = client.battleData?.rtabPlace ?: 0.0

                state.host_fp = host.fp
                state.host_gauge = host.gauge
                state.host_hp = host.hp
                state.host_maxfp = host.getAttr(11)
                state.host_maxhp = host.getAttr(10)
                state.host_sp = host.sp
                state.host_pxOverride = host.pixmapOverrideName
                state.host_place = host.battleData?.rtabPlace ?: 0.0

                return state
            }
    }

}
