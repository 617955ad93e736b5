/*
 * Singleton asking for help. Any non-zero step only sets "倚天剑1" and shows the parcel request, with
 * no item given or taken here.
 */
package cyridex.gmud.exv2.expand2.ktscript

//这位侠士，暂且留步，可否帮个忙？
internal object TalkingScriptS261 : (Int) -> Int {
    override fun invoke(v: Int): Int {
        when (v) {
            0 -> {
                TalkingScript.room.putYesNo("这位侠士，暂且留步，可否帮个忙？", 1, -1)
                return 0
            }
            else ->{
                TalkingScript.room.data.others["倚天剑1"] = "true"
                TalkingScript.room.putTalking("请你帮我把这个包裹交给纪晓芙，万分感谢！")
                return -1
            }
        }
    }
}
