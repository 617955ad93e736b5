/*
 * Lists fashion ids from joined ranges, 20 in all, and looks up tile regions by key.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Game

object NewData {
    val Fashions = (311..320) +
            (339..342) + (377..378) +
            (434..435) + (592..593)

    fun getNewAsset(key: String) = Game.instance.assets.tiles.optRegion(key)
}
