/*
 * Runs a two-step trade dialogue: step 0 shows the prompt as a yes/no question and returns 0. Any
 * other value, negatives included, takes dropCount of dropItem, gives a generated item and shows
 * doneText, returning -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.MainChar

internal class TalkingScriptExchange(private val prompt: String,
                                     private val mc: Ref.ObjectRef<MainChar>,
                                     private val dropItem: Int, private val dropCount: Int,
                                     private val giveItem: Int,
                                     private val doneText: String) : (Int) -> Int {
    override fun invoke(v: Int): Int {
        when (v) {
            0 -> {
                TalkingScript.room.putYesNo(prompt, 1, -1)
                return 0
            }
            else -> {
                mc.element.drop(dropItem, dropCount)
                // The item comes from genItem with the character's luck, read through the Ref when
                // invoke runs rather than when the object was built.
                mc.element.force_give(TalkingScript.room.genItem(giveItem, mc.element.getLuckness()))
                TalkingScript.room.putTalking(doneText)
                return -1
            }
        }
    }
}
