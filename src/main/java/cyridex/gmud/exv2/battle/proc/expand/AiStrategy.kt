/*
 * Holds six AI levels as plain ints, one per row of the shared options table, and reads each back
 * bounded by its row's length.
 */
package cyridex.gmud.exv2.battle.proc.expand

import java.io.Serializable

import cyridex.gmud.exv2.Gmud

class AiStrategy : Serializable {
    //攻击，绝招，吸气，暗器，蓄力，药物
    val values = mutableListOf(1, 1, 3, 2, 0, 2)

    /**
     * Passes 0 and the row's last index to Gmud.clamp; by default index 2 holds 3 against a
     * four-label row, so 3 stays, while index 4 holds 0, the first label.
     */
    fun getValue(index: Int): Int {
        return Gmud.clamp(values[index], 0, options[index].size - 1)
    }

    val atkLvl: Int
        get() = getValue(0)
    val stuntLvl: Int
        get() = getValue(1)
    val xiqiLvl: Int
        get() = getValue(2)
    val anqiLvl: Int
        get() = getValue(3)
    val xuliLvl: Int
        get() = getValue(4)
    val medicLvl: Int
        get() = getValue(5)

    companion object {
        val options = listOf(
                listOf("攻击：较少", "攻击：一般", "攻击：较多"),
                listOf("绝招：较少", "绝招：一般", "绝招：较多"),
                listOf("不吸气", "吸气：较少", "吸气：一般", "吸气：较多"),
                listOf("暗器：较少", "暗器：一般", "暗器：较多"),
                listOf("蓄力：较少", "蓄力：一般", "蓄力：较多"),
                listOf("药物：较少", "药物：一般", "药物：较多")
        )
    }
}
