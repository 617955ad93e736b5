/*
 * Last step before character creation: the player picks network or single-player mode for the
 * named character. Either path sets Gmud.mc and pushes CreatingScreen.
 */
package cyridex.gmud.exv2.expand

import kotlinx.coroutines.launch

import ktx.async.KtxAsync

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.expand2.ktapi.api.SaveApi
import cyridex.gmud.exv2.ui.CreatingScreen

class ChooseModeScreen(val name: String) : BlankMenuScreen(
    arrayListOf("网络版", "单机版"),
    "请选择游戏模式(单机版创建的角色将不能使用网络功能)"
) {

    override fun onClick(index: Int) {
        when (index) {
            0 -> startNetworkMode(name)
            1 -> startSinglePlayer(name)
        }
    }

    /**
     * Left empty so that back does nothing and a mode must be chosen.
     */
    override fun onCancel() {
    }

    companion object {
        private fun startNetworkMode(name: String) {
            KtxAsync.launch {
                val dto = SaveApi.CreateCharParamDto()
                val dto1 =
                    SaveApi.createChar.callLocked(dto, "正在联网", false)

                // A null result from the locked server call leaves this screen up with no
                // character created.
                if (dto1 != null) {
                    // The character takes the server's uuid and sign, plus the creation time and
                    // version from the request object.
                    Gmud.mc = MainChar(dto1.uuid, dto1.sign, dto.createTime)
                    Gmud.mc.createVersionCode = dto.createVersion
                    Gmud.mc.name = name
                    CreatingScreen().pushToGame()
                }
            }
        }

        fun startSinglePlayer(name: String) {
            Gmud.mc = MainChar()
            Gmud.mc.name = name
            CreatingScreen().pushToGame()
        }
    }

}
