/*
 * Runs the title screen and the name prompt that follows it. The first click or key only switches
 * from the title image to the prompt. After that, keys edit the name directly, while a click opens
 * the platform's text input. Every path ends in confirm(), which checks the length and then opens
 * the playthrough chooser or ChooseModeScreen.
 */
package cyridex.gmud.exv2.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input

import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.GameConstants
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.Settings
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.expand.BlankMenuScreen
import cyridex.gmud.exv2.expand.ChooseModeScreen
import cyridex.gmud.exv2.ui.core.FullScreen

/**
 * The title screen over the map of a new game. A click or Enter asks for the name (typed here, or
 * through the platform's text input on a touch), then the playthrough when a later one is
 * unlocked, then ChooseModeScreen, whose CreatingScreen ends at the map.
 */
class StartScreen : FullScreen() {
    private var askingName = false
    internal var name = ""

    override fun present(deltaTime: Float) {
        if (!askingName) {
            BLGGraphics.drawTexture(game.loading2, 0, 0, 320, 192)
            return
        }
        // The prompt clears the whole screen rather than drawing over the title image. The
        // trailing underscore marks where typing goes.
        BLGGraphics.clear(Gmud.getBgColor())
        BLGGraphics.drawText("请输入角色姓名（不超过${GameConstants.NAME_LENGTH_LIMIT}个字）：", 40, 70, FontSize.FT_12PX, 240)
        BLGGraphics.drawText(name + "_", 40, 90, FontSize.FT_12PX, 240)
    }

    override fun onClick(tx: Int, ty: Int) {
        if (!askingName) {
            askingName = true
            return
        }
        // A null text is ignored, so the name and the prompt stay as they were. Any other text is
        // trimmed and confirmed at once.
        Gdx.input.getTextInput(object : Input.TextInputListener {
            override fun input(text: String?) {
                if (text != null) {
                    name = text.trim()
                    confirm()
                }
            }

            override fun canceled() {}
        }, "请输入角色姓名", name, "请输入角色姓名")
    }

    override fun onKeyClick(keyCode: Int) {
        when {
            // The first key press is used up in switching to the prompt, so it is never typed into
            // the name.
            !askingName -> askingName = true
            keyCode == Input.Keys.ENTER || keyCode == Input.Keys.NUMPAD_ENTER -> confirm()
            keyCode == Input.Keys.DEL -> name = name.dropLast(1)
            // Leaving the prompt keeps whatever name has been typed so far.
            keyCode == Input.Keys.ESCAPE || keyCode == Input.Keys.BACK -> askingName = false
            // Maps the key code to its digit, so NUM_3 gives '0' + 3, which is "3".
            keyCode in Input.Keys.NUM_0..Input.Keys.NUM_9 -> type(('0' + keyCode - Input.Keys.NUM_0).toString())
            // The key's name comes back upper case ("A"), and it is lowered to "a".
            keyCode in Input.Keys.A..Input.Keys.Z -> type(Input.Keys.toString(keyCode).lowercase())
        }
    }

    private fun type(s: String) {
        // Typing stops at the limit, but text from the platform input is not capped, so confirm()
        // checks the length again.
        if (name.length < GameConstants.NAME_LENGTH_LIMIT) name += s
    }

    /** A name of 1..7 characters goes on to the playthrough and the mode. */
    internal fun confirm() {
        if (name.isEmpty() || name.length > GameConstants.NAME_LENGTH_LIMIT) {
            SimpleNotificationScreen("姓名长度须为1至${GameConstants.NAME_LENGTH_LIMIT}个字！").pushToGame()
            return
        }
        val maxSyuume = Settings.NotSettings.maxSyuume
        if (maxSyuume <= 0) {
            ChooseModeScreen(name).pushToGame()
            return
        }
        // The anonymous menu captures this fixed copy of the name.
        val name = name
        // Offers entries 0..maxSyuume of zm, so a maxSyuume of 2 gives three entries. Asking for
        // more entries than zm holds would pad with nulls and make requireNoNulls throw.
        object : BlankMenuScreen(arrayListOf(*GameConstants.zm.copyOf(maxSyuume + 1).requireNoNulls()), "请选择周目") {
            override fun onClick(index: Int) {
                game.data.syuume = index
                removeFromGame()
                ChooseModeScreen(name).pushToGame()
            }

            override fun onCancel() {
                removeFromGame()
            }
        }.pushToGame()
    }

    override fun onTouchDown(tx: Int, ty: Int) {}
    override fun onTouchMove(tx: Int, ty: Int) {}
    override fun onTouchUp(tx: Int, ty: Int) {}

    override fun isStable(): Boolean = false
}
