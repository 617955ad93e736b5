/*
 * Choice 0 shows the prompt and returns 0. Any other choice stores "false" under the 穿越 key in
 * room data's others, shows a message and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal object MapScriptMs64_0Lambda1 : (Int) -> Int {
    override fun invoke(choice: Int): Int {
        if (choice != 0) {
            MapScript.room.data.others["穿越"] = "false"
            MapScript.room.putTalking("你穿越到了平行世界！")
            return -1
        } else {
            MapScript.room.putYesNo("你要穿越么？", 1, -1)
            return 0
        }
    }
}
