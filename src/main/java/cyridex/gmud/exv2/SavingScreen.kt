package cyridex.gmud.exv2

import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.data.GSON
import cyridex.gmud.exv2.data.SaveData
import cyridex.gmud.exv2.data.SaveVersion
import cyridex.gmud.exv2.expand.DesUtils
import cyridex.gmud.exv2.ui.NotificationScreen
import cyridex.gmud.exv2.ui.core.SlowScreen

/**
 * Pushed, it shows a notice over the map, saves on its first tick and goes back to the map.
 * save() alone writes what Game.loadSavegame reads back.
 */
class SavingScreen : SlowScreen(0.3f) {

    fun save() {
        val prefs = Settings.prefs
        prefs.putString(GameConstants.SAVE_PATH, DesUtils().encrypt(GSON.toJson(SaveData.getInstance())))
        prefs.putBoolean("newgame", false)
        // Flushes the prefs, the save text and the flag with it.
        Settings.NotSettings.savedataVersion = SaveVersion.CURRENT_VER
    }

    override fun tick() {
        save()
        game.popToRootScreen()
        NotificationScreen("存档成功！").pushToGame()
    }

    override fun present(deltaTime: Float) {
        MapScreen.instance.show()
        BLGGraphics.drawRect(80, 71, 160, 50, Gmud.bgColor)
        BLGGraphics.drawText("正在存档……", 80, 71, FontSize.FT_12PX, 150)
    }

    override fun onClick(tx: Int, ty: Int) {}

    companion object {
        /** Writes the settings out, e.g. after the tile skin changed. */
        @JvmStatic
        fun savePrefs() {
            Settings.prefs.flush()
        }
    }
}
