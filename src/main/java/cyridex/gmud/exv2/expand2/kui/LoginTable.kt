/*
 * Builds a full-screen table holding the loading2 image. Clicking the image calls
 * KuiStage.switchToOldUI, which hands input back from the stage.
 */
package cyridex.gmud.exv2.expand2.kui

import ktx.scene2d.KTableWidget
import ktx.scene2d.image
import ktx.scene2d.scene2d
import ktx.scene2d.table
import cyridex.gmud.exv2.Game

fun loginTable(): KTableWidget {
    return scene2d.table {
        setFillParent(true)
        image(Game.instance.loading2) {
            // Uses the table's width and height as they are when this block runs.
            setSize(this@table.width, this@table.height)
            onClick {
                KuiStage.switchToOldUI()
            }
        }
    }
}
