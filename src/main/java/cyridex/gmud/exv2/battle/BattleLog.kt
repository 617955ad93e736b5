/*
 * Records messages for the current battle session through the companion functions appendLog,
 * appendVerbose and appendView. Each one formats its message and, when BattleScreen.session holds
 * a log, stores it with a level and a snapshot of both fighters; otherwise it only writes the raw
 * pattern and arguments to Mylog. Line ids come from a counter that starts at -1, so the first
 * line gets id 0. Snapshots and the JSON copies of both fighters are read from BattleScreen.p1()
 * and p2(), so those must be set when startLog or any stored logging call runs.
 */
package cyridex.gmud.exv2.battle

import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

import cyridex.gmud.exv2.GameConstants
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.data.GSON
import cyridex.gmud.exv2.data.Npc

class BattleLog private constructor() {
    internal var id = AtomicInteger(-1)
    // log content, log level.
    val lines = ArrayList<LogLine>()

    // player state before combat
    private val p1start = GSON.toJson(BattleScreen.p1())
    /**
     * Both JSON copies capture the fighters as they are at the moment startLog constructs the log.
     */
    private val p2start = GSON.toJson(BattleScreen.p2())

    /**
     * The state is null for verbose lines and holds a snapshot taken at append time for the other
     * levels.
     */
    inner class LogLine(
            var id: Int,
            var content: String,
            var level: Int,
            var state: ReadablePlayerState?)

    fun appendLog(content: String, level: Int, withState: ReadablePlayerState?) {
        val line = LogLine(id.incrementAndGet(), content, level, withState)
        lines.add(line)
    }

    abstract class ReadablePlayerState {
        var p1 = ArrayList<String>()
        var p2 = ArrayList<String>()

        /**
         * getFromNpc runs from this base constructor, so an override must not rely on its own
         * subclass's fields, which are not yet initialized at that point.
         */
        init {
            getFromNpc(BattleScreen.p1(), p1)
            getFromNpc(BattleScreen.p2(), p2)
        }

        abstract fun getFromNpc(npc: Npc, log: ArrayList<String>)
    }

    open class SimplePlayerState : ReadablePlayerState() {
        override fun getFromNpc(npc: Npc, log: ArrayList<String>) {
            log.add(String.format(Locale.getDefault(), "HP:%d/%d/%d", npc.sp, npc.hp, npc.getAttr(10)))
            log.add(String.format(Locale.getDefault(), "FP:%d/%d", npc.fp, npc.maxfp))
            log.add(String.format(Locale.getDefault(), "怒气:%d/%d", npc.gauge, 12))
            // Attributes 0 through 7 each add one line with the current value and the change since
            // before the battle, e.g. 25 against a pre-battle 20 gives ':25(+5)' after the name.
            for (i in 0..7) {
                val attr = npc.getAttr(i)
                val delta = attr - npc.getPreBattleAttr(i)
                log.add(String.format(Locale.getDefault(), "%s:%d(+%d)", GameConstants.ATTR_NAME[i],
                        attr, delta))
            }
        }
    }

    class DetailedPlayerState : SimplePlayerState() {
        override fun getFromNpc(npc: Npc, log: ArrayList<String>) {
            super.getFromNpc(npc, log)
            // The non-null assertion throws if the fighter has no battle data, so this snapshot
            // only works for fighters in a battle.
            val b = npc.battleData !!
            // Every buff is listed by position, visible or not, together with its remaining
            // rounds.
            if (b.buffInstance.size() > 0) {
                val size = b.buffInstance.size()
                for (i in 0 until size) {
                    val e = b.buffInstance.valueAt(i)
                    log.add(String.format(Locale.getDefault(), "状态：%s(余%d回合)",
                            e.name, e.round))
                }
            }
        }
    }

    companion object {
        /**
         * Verbose lines carry no snapshot, default lines carry a SimplePlayerState, and view lines
         * carry a DetailedPlayerState with buffs.
         */
        private const val LOG_VERBOSE = 0
        private const val LOG_DEFAULT = 1
        private const val LOG_VIEW = 2

        fun startLog(): BattleLog {
            if (Gmud.DEBUG) Mylog.d("BattleLog战斗记录开始")
            return BattleLog()
        }

        @JvmStatic
        fun appendLog(content: String, vararg args: Any) {
            val session = BattleScreen.session
            val log = if (session != null) session.log else null
            if (log != null) {
                // Formatting uses the default locale, and args must match the pattern's specifiers
                // or String.format throws.
                val s = String.format(Locale.getDefault(), content, *args)
                if (Gmud.DEBUG) Mylog.d("BattleLog" + s)
                log.appendLog(s, LOG_DEFAULT, SimplePlayerState())
            } else Mylog.d("非战斗记录：$content", *args)
        }

        @JvmStatic
        fun appendVerbose(content: String, vararg args: Any) {
            val session = BattleScreen.session
            val log = if (session != null) session.log else null
            if (log != null) {
                val s = String.format(Locale.getDefault(), content, *args)
                if (Gmud.DEBUG) Mylog.v("BattleLog" + s)
                log.appendLog(s,
                        LOG_VERBOSE,
                        null)
            } else Mylog.d("非战斗记录：$content", *args)
        }

        @JvmStatic
        fun appendView(content: String, vararg args: Any) {
            val session = BattleScreen.session
            val log = if (session != null) session.log else null
            if (log != null) {
                val s = String.format(Locale.getDefault(), content, *args)
                if (Gmud.DEBUG) Mylog.i("BattleLog" + s)
                log.appendLog(s, LOG_VIEW, DetailedPlayerState())
            } else Mylog.d("非战斗记录：$content", *args)
        }
    }
}
