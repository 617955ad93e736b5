/*
 * Two-choice menu: the first option starts a network login and returns to the root screen, and the
 * second only closes the menu.
 */
package cyridex.gmud.exv2.community

import cyridex.gmud.exv2.adapter.Network
import cyridex.gmud.exv2.expand.GeneralMenuScreen

class CommunityLoginMenu(s: String) : GeneralMenuScreen(gets(), s) {

    override fun onCancel() {
        game.popScreen()
    }

    override fun onClick(index: Int) {
        when (index) {
            0 -> {
                Network.login()
                game.popToRootScreen()
            }
            1 -> {
                removeFromGame()
            }
        }
    }
    companion object
    {
        private fun gets() : ArrayList<String> {
            return arrayListOf("登录社区", "取消")
        }
    }
}
