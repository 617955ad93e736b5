package cyridex.gmud.exv2.expand2.ktscript

internal object MapScriptMs50_1Lambda1 : (Int) -> Int {
    override fun invoke(choice: Int): Int {
        // Any nonzero choice takes one each of items 237 and 288 and grants item 362, rolled with
        // the player's luck.
        if (choice != 0) {
            MapScript.getRoom().mc().drop(237, 1)
            MapScript.getRoom().mc().drop(288, 1)
            MapScript.getRoom().mc().force_give(MapScript.getRoom().genItem(362, MapScript.getRoom().mc().getLuckness()))
            MapScript.getRoom().putTalking("修复完成！")
            return -1
        } else {
            MapScript.getRoom().putYesNo("是否将霸王枪枪身和枪头修复成霸王枪？", 1, -1)
            return 0
        }
    }
}
