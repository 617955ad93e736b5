/*
 * Singleton needing no MainChar: step 0 asks a yes/no question and returns 0, and any other step
 * sets a room flag, shows a reply and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

object TalkingScriptS437Option1 : (Int) -> Int {
  override fun invoke(step: Int): Int {
    if (step == 0) {
      TalkingScript.room.putYesNo("大侠请留步！你的霸王枪可否借我看看？", 1, -1)
      return 0
    } else {
      TalkingScript.room.data.others["枪法剧情1"] = "true"
      TalkingScript.room.putTalking("万分感谢！听闻天牢的洛飞羽也是用枪高手，你可以去切磋切磋。")
      return -1
    }
  }
}
