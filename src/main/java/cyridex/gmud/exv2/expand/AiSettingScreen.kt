/*
 * Lets the player cycle each automatic-battle strategy slot of an Npc (the main character by
 * default) through its options. Each menu row stands for one slot. Rows start blank, and rebtn
 * relabels every button from AiStrategy.options after each change. A click or Right steps the row
 * at the cursor forward, and Left steps it back.
 */
package cyridex.gmud.exv2.expand

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.battle.proc.expand.AiStrategy
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.ui.core.NewButton

class AiSettingScreen(private val actor: Npc = Gmud.mc) : GeneralMenuScreen(
        AiStrategy.options.map { "" },
        "请用【上/下/左/右】来调整自动战斗策略："
) {
    init {
        rebtn()
    }

    override fun onCancel() {
        removeFromGame()
    }

    override fun onClick(index: Int) {
        next(cursor)
    }

    override fun onButtonClick(b: NewButton) {
        when (b) {
            NewButton.NB_LEFT -> prev(cursor)
            NewButton.NB_RIGHT -> next(cursor)
            else -> super.onButtonClick(b)
        }
    }

    private fun rebtn() {
        buttons.withIndex().forEach {
            it.value.s = AiStrategy.options[it.index][actor.strategy.getValue(it.index)]
        }
    }

    // Wraps past the last option: with three options, a value of 2 becomes 3 and then resets to 0.
    // In prev, a value of 0 becomes -1 and then 2.
    private fun next(index: Int) {
        actor.strategy.values[index]++
        if (actor.strategy.values[index] >= AiStrategy.options[index].size) {
            actor.strategy.values[index] = 0
        }
        rebtn()
    }

    private fun prev(index: Int) {
        actor.strategy.values[index]--
        if (actor.strategy.values[index] < 0) {
            actor.strategy.values[index] = AiStrategy.options[index].size - 1
        }
        rebtn()
    }
}
