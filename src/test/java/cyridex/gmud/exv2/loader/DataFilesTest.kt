/*
 * Checks the game data that other code indexes or looks up: the minimum sizes of the id-indexed
 * tables, that each entry's id equals its position, that named skills, items and NPCs can be
 * found, that each map has a name and extra info, and where the hero can stand on map 1. Both
 * tests first read GameHarness.game and drop the value, so they rely only on what that read does
 * before Gmud's shared tables are checked.
 */
package cyridex.gmud.exv2.loader

import cyridex.gmud.exv2.GameHarness
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.data.GmudMap
import cyridex.gmud.exv2.data.StuntData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DataFilesTest {

    @Test
    fun theLoadedTablesHoldEveryIdAndNameTheGameLooksUp() {
        GameHarness.game
        // Tables indexed by id without a bound check (ItemScript.prepare, Room, the battle).
        assertTrue(Gmud.wp.size >= 586 && Gmud.skill.size >= 172 && Gmud.npc.size >= 544 && Gmud.zs.size >= 357)
        Gmud.wp.forEachIndexed { i, t -> assertEquals(i, t.id) }
        Gmud.skill.forEachIndexed { i, s -> assertEquals(i, s.id) }
        Gmud.npc.forEachIndexed { i, n -> assertEquals(i, n.id) }
        StuntData.getInstance().forEachIndexed { i, s -> assertEquals(i, s.id) }
        assertTrue(Gmud.qualities.isNotEmpty() && Gmud.talent_desc.size() > 0)
        ("基本拳脚 基本内功 基本轻功 基本招架 基本暗器 基本刀法 基本剑法 基本鞭法 基本棍法 基本杖法 八卦游身掌 八阵八卦掌 " +
            "八卦刀 游龙身法 混元一气功 神丐心法 降龙十八掌 打狗棒法 乞者快拳 雪影擒拿手 雪山剑法 雪山内功 踏雪无痕 降魔棍法 " +
            "金钟罩 达摩内功 一苇渡江 太极神功 太极拳 太极剑 无法拳 一剪梅花手 鹤翔身法 飞蝶身法 逍遥游 花团鞭法 红莲教义 " +
            "玄虚刀法 柳叶刀法 普天同济 无影遁形 扶桑忍术 川枫一刀流 太祖长拳 入门十三式 乱披风杖法 三花聚顶 万流归一")
            .split(" ").forEach { assertNotNull(it, Gmud.findSkill(it)) }
        ("郭襄的信 神秘书信 玄铁令 布衣 草鞋 白罗袍 长鞭 钢刀 木棍 铁棍 长剑 钢杖 精钢杖 牛皮手套 芦藤铠甲 老花镜 " +
            "初级符文碎片 中级符文碎片 高级符文碎片")
            .split(" ").forEach { assertNotNull(it, Gmud.findItem(it)) }
        "武器强化师 护甲强化师 龙五 捕快 独脚大盗 郭襄 黄蓉 戚继光 张猎户 流氓 盗贼 强盗 恶霸 迎客道童"
            .split(" ").forEach { assertNotNull(it, Gmud.findNpc(it)) }
    }

    @Test
    fun everyMapHasItsNameAndExtraInfoAndTheHeroLandsOnAWalkableCellOfMap1() {
        GameHarness.game
        assertTrue(Gmud.maps.size > 1)
        // There is one name per map, so MAP_NAME must be non-null and exactly as long as maps.
        assertEquals(Gmud.maps.size, GmudMap.MAP_NAME!!.size)
        Gmud.maps.forEachIndexed { i, m ->
            assertEquals(i, m.id)
            assertTrue(m.name.isNotEmpty())
            assertNotNull(m.extraInfo)
        }
        // Event.findRefreshPlace looks for a map that allows badmen.
        assertTrue(Gmud.maps.any { !it.extraInfo.badmanDisabled })
        // (9, 7) must be walkable and the corner (0, 0) must not, so the check fails if isWalkable
        // gives the same answer for every cell.
        assertTrue(Gmud.maps[1].isWalkable(9, 7))
        assertFalse(Gmud.maps[1].isWalkable(0, 0))
    }
}
