/*
 * Runs a yes/no dialog step. Choice 0 shows the prompt and returns 0. Any other choice sleeps for
 * 3.0, adds 6 to mc's month, grants a 25 fp bonus and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal object MapScriptMs148_5Lambda1 : (Int) -> Int {
    override fun invoke(choice: Int): Int {
        if (choice != 0) {
            MapScript.room.putSleep(3.0)
            MapScript.room.mc().month += 6
            MapScript.room.mc().addFpBonus(25)
            return -1
        } else {
            MapScript.room.putYesNo("是否睡在寒玉床上修炼内功？", 1, -1)
            return 0
        }
    }
}
