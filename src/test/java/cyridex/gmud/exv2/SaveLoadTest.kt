/*
 * Checks that a saved hero survives a restart. The first test builds a hero with a worn sword,
 * 1234 gold and difficulty 2, saves, and decodes the stored text to check it. It then restarts and
 * expects only MapScreen on the stack, with the same values and the hero on map 1 at (9, 7). The
 * second test overwrites the save with text that cannot be decoded and expects StartScreen above
 * the map.
 */
package cyridex.gmud.exv2

import cyridex.gmud.exv2.data.GSON
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.SaveData
import cyridex.gmud.exv2.expand.DesUtils
import cyridex.gmud.exv2.ui.StartScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SaveLoadTest {

    @Test
    fun aSavedGameIsLoadedOnStartAndPlayResumesOnMap1() {
        val game = GameHarness.game
        val mc = GameHarness.freshMc("存档者")
        mc.give(Item.generateItem(Gmud.findItem("长剑")!!.id, -1))
        // The given sword is worn from slot 0, and the assertSame after the restart checks that
        // same slot.
        mc.equipAt(0)
        mc.gold = 1234
        game.data.game_difficulty = 2
        SavingScreen().save()
        // The stored text is the Gson form of SaveData, DES-encoded.
        val save = GSON.fromJson(DesUtils().decrypt(Settings.prefs.getString(GameConstants.SAVE_PATH)), SaveData::class.java)
        assertEquals("存档者", save.mc.name)
        assertEquals(2, save.data.game_difficulty)

        // Startup runs again and reads the save written above.
        game.restart()
        assertEquals(listOf(MapScreen::class), game.scene.map { it::class })
        assertEquals("存档者", Gmud.mc.name)
        assertEquals(1234L, Gmud.mc.gold)
        assertEquals(2, game.data.game_difficulty)
        // The worn sword is the carried one again.
        assertSame(Gmud.mc.inventory[0], Gmud.mc.getAttackItem())
        assertEquals(listOf(1, 9, 7), listOf(MapScreen.getMapid(), MainCharTile.absX(), MainCharTile.absY()))
    }

    @Test
    fun anUnreadableSaveStartsANewGame() {
        val game = GameHarness.game
        GameHarness.freshMc()
        SavingScreen().save()
        // This text is not in the stored encoded form, so loading it cannot succeed.
        Settings.prefs.putString(GameConstants.SAVE_PATH, "DEFAUL}{T")
        game.restart()
        assertEquals(listOf(MapScreen::class, StartScreen::class), game.scene.map { it::class })
    }
}
