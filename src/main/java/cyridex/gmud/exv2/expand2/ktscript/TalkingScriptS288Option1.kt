/*
 * Step 0 poses a yes/no question and returns 0, and any nonzero step calls drop(334, 1), sets a
 * flag in room.data.others and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.MainChar

class TalkingScriptS288Option1(private val mc: MainChar) : (Int) -> Int {
  override fun invoke(step: Int): Int {
    if (step == 0) {
      TalkingScript.room.putYesNo("你手中的Guinsoo合成书可否借我看看？", 1, -1)
      return 0
    } else {
      mc.drop(334, 1)
      TalkingScript.room.data.others["法术的精髓"] = "true"
      TalkingScript.room.putTalking("看在你帮我的份上，我教你领悟法术的精髓好了!")
      return -1
    }
  }
}
