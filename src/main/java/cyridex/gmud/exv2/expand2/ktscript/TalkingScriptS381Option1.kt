/*
 * Singleton with no MainChar: step 0 asks a yes/no question, and any other step only sets a room
 * flag, shows a reply and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

object TalkingScriptS381Option1 : (Int) -> Int {
  override fun invoke(step: Int): Int {
    if (step == 0) {
      TalkingScript.room.putYesNo("你说科勒的匕首？我倒是有点线索，想听么？", 1, -1)
      return 0
    } else {
      TalkingScript.room.data.others["科勒剧情2"] = "true"
      TalkingScript.room.putTalking("我在侠客岛的典籍上见过科勒的记载，你可以去看看！")
      return -1
    }
  }
}
