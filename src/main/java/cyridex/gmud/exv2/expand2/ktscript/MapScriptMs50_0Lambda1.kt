/*
 * Choice 0 asks through putYesNo and returns 0. Any other choice drops one each of items 237 and
 * 288 from mc, force-gives item 362 generated with mc's luck, confirms in speech and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal object MapScriptMs50_0Lambda1 : (Int) -> Int {
    override fun invoke(choice: Int): Int {
        if (choice != 0) {
            MapScript.room.mc().drop(237, 1)
            MapScript.room.mc().drop(288, 1)
            MapScript.room.mc().force_give(MapScript.room.genItem(362, MapScript.room.mc().getLuckness()))
            MapScript.room.putTalking("修复完成！")
            return -1
        } else {
            MapScript.room.putYesNo("是否将霸王枪枪身和枪头修复成霸王枪？", 1, -1)
            return 0
        }
    }
}
