/*
 * Builds a sample table with VisUI default spacing: a nested table with one label, two labels on
 * separate rows, and a padded button. pack() then sizes the table to its preferred size.
 */
package cyridex.gmud.exv2.expand2.kui

import com.kotcrab.vis.ui.util.TableUtils
import ktx.scene2d.label
import ktx.scene2d.scene2d
import ktx.scene2d.table
import ktx.scene2d.textButton

fun getRoot() = scene2d.table {
    setFillParent(true)
    TableUtils.setSpacingDefaults(this)
    table {
        label("Hello, World 你好!@")
    }
    label("Hello, World 你好")
    row()
    label("你好世界!")
    row()
    textButton("Back 返回") {
        pad(22F)
        onClick {
        }
    }
    pack()
}
