/*
 * Process-wide singleton holding the current session's quest state: badman and niceguy hunts with
 * their NPC ids, templates and places, three mission slots, the guoxiang flag and place, and the
 * vanished NPC ids. GmudMap reads these fields to override map cells. refresh resets them to the
 * same values set at startup.
 */
package cyridex.gmud.exv2.data

object IngameData {
    var huntingBadman = false
    var nextBadman: Int = 0
    var huntingNiceguy = false
    var nextNiceguy: Int = 0
    var badman = -1
    var badmanTemplate = -1
    var badmanPlace: FlyPoint? = null
    var niceguy = -1
    var niceguyTemplate = -1
    var niceguyPlace: FlyPoint? = null
    var m1npc = -1
    var m2itm = -1
    var m3npc = -1
    var m1 = false
    var m2 = false
    var m3 = false
    var huntNumber = 1
    var xxxNum = 0
    var guoxiang = false
    var guoxiangPlace: FlyPoint? = null

    /**
     * NPC ids whose map cells now read as walkable with event -1.
     */
    val vanishNotes = HashSet<Int>()

    /**
     * Running clear at startup means the initial state equals the state after refresh.
     */
    init {
        clear()
    }

    private fun clear() {
        m1npc = -1
        m2itm = -1
        m3npc = -1
        m1 = false
        m2 = false
        m3 = false
        huntingBadman = false
        huntingNiceguy = false
        nextBadman = 0
        nextNiceguy = 0
        badmanPlace = null
        niceguyPlace = null
        badman = -1
        niceguy = -1
        badmanTemplate = -1
        niceguyTemplate = -1
        huntNumber = 1
        guoxiang = false
        guoxiangPlace = null
        vanishNotes.clear()
    }

    @JvmStatic
    fun refresh() {
        clear()
    }

}
