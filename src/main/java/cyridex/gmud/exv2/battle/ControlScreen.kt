/*
 * Runs the player's battle command menu: the eight BattleButtons map indices 0 to 7 to attack,
 * stunt, xiqi, item, xuli, skill, flee and look. onClick reads the acting side from p1() and its
 * opponent from p2() and checks the preconditions for the chosen command. It then either hands off
 * to BattleScreen's static actions, queues FreeStatus or DummyStatus on the battle and shows a
 * message, or opens another screen. In DEBUG builds onButtonClick also watches two directional key
 * sequences before handing every button on to MenuScreen.
 */
package cyridex.gmud.exv2.battle

import cyridex.gmud.exv2.GameConstants
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.Gmud.DEBUG
import cyridex.gmud.exv2.Gmud.mc
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.battle.BattleScreen.Companion.bsp
import cyridex.gmud.exv2.battle.BattleScreen.Companion.p1
import cyridex.gmud.exv2.battle.BattleScreen.Companion.p2
import cyridex.gmud.exv2.battle.proc.DummyStatus
import cyridex.gmud.exv2.battle.proc.FreeStatus
import cyridex.gmud.exv2.battle.proc.StuntScreen
import cyridex.gmud.exv2.data.StuntData
import cyridex.gmud.exv2.data.atkGaugeCost
import cyridex.gmud.exv2.expand.InventoryScreen
import cyridex.gmud.exv2.expand.NewSkillScreen
import cyridex.gmud.exv2.ui.core.MenuScreen
import cyridex.gmud.exv2.ui.core.NewButton

class ControlScreen : MenuScreen(Array(8) { BattleButton(it) }) {

    // Counts how many buttons in a row have matched cl; it is reset to 0 on any mismatch and after
    // the whole sequence completes.
    internal var cc: Int = 0
    internal var cc2: Int = 0
    // Up, up, down, down, left, right, left, right; finishing this sequence in DEBUG deals 10000
    // damage to p2().
    internal val cl: Array<NewButton> = arrayOf(
            NewButton.NB_UP, NewButton.NB_UP, NewButton.NB_DOWN, NewButton.NB_DOWN,
            NewButton.NB_LEFT, NewButton.NB_RIGHT, NewButton.NB_LEFT, NewButton.NB_RIGHT)
    // Up, down, up, down, right, left, left, right; finishing this sequence logs the opponent's
    // nonzero skill levels and its five selected skills.
    internal val cl2: Array<NewButton> = arrayOf(
            NewButton.NB_UP, NewButton.NB_DOWN, NewButton.NB_UP, NewButton.NB_DOWN,
            NewButton.NB_RIGHT, NewButton.NB_LEFT, NewButton.NB_LEFT, NewButton.NB_RIGHT)

    // Index 7 is handled before p1() is read. Every other index reads p1() and its dz once. For
    // indices 0, 1, 4 and 6, a dz above 0 removes the menu and runs doStunned instead of the
    // chosen action; index 6 checks the opponent's talent first.
    override fun onClick(index: Int) {
        if (index == 7) {
            BattleLookScreen().pushToGame()
            return
        }
        val npc = p1()
        val dz = npc.getDz()
        when (index) {
            0 -> {
                // Availability is checked before dz, so an unavailable attack only pushes a
                // message and this menu stays underneath.
                if (!npc.isAttackAvaliable()) {
                    PureViewScreen("你目前无法攻击！").pushToGame()
                    return
                }
                if (dz > 0) {
                    removeFromGame()
                    BattleScreen.doStunned(npc)
                    return
                } else if (npc.getGauge() < npc.atkGaugeCost) {
                    FreeStatus(npc, p2()).pushToBattle()
                    DummyStatus().pushToBattle()
                    PureViewScreen("你的怒气值不足！").replaceCurrent()
                } else {
                    BattleScreen.doAttack(npc, p2())
                    removeFromGame()
                }
            }
            1 -> {
                if (dz > 0) {
                    removeFromGame()
                    BattleScreen.doStunned(npc)
                    return
                }
                // ok ends true only if some stunt passes every requirement, because the loop
                // breaks on the first such stunt; an empty StuntData leaves ok false.
                var ok = false
                for (s in StuntData.getInstance()) {
                    ok = true
                    // A value of -1 in weaponType or talentNeeded means no requirement; otherwise
                    // it must equal the attack item's subkind or mc.talent.
                    if (s.weaponType > -1) {
                        ok = s.weaponType == npc.getAttackItem().subkind
                    }
                    if (ok && s.talentNeeded > -1) {
                        ok = mc.talent == s.talentNeeded
                    }
                    if (ok) {
                        for (i in s.equipmentNeeded) {
                            if (!p1().equips(i)) {
                                ok = false
                                break
                            }
                        }
                    }
                    if (ok) {
                        // The five equipSkillNeeded slots match mc.skillsckd one to one, and slots
                        // holding -1 are skipped; for example, needing 12 in slot 2 fails unless
                        // mc.skillsckd[2] is 12.
                        for (i in 0..4) {
                            if (s.equipSkillNeeded[i] > -1) {
                                if (mc.skillsckd[i] != s.equipSkillNeeded[i]) {
                                    ok = false
                                    break
                                }
                            }
                        }
                    }
                    if (ok) {
                        break
                    }
                }
                // When no stunt qualifies, nothing happens: the menu stays and no message is
                // shown.
                if (ok) {
                    StuntScreen().replaceCurrent()
                }
            }
            2 -> {
                // The xiqi checks run in this order: availability, gauge against XIQI_GAUGE_COST,
                // skillsckd[3] of at least 10, sp below hp, and fp above 0. Each failure after the
                // first queues FreeStatus and replaces the menu; a gauge failure also queues
                // DummyStatus.
                if (!npc.isXiqiAvaliable()) {
                    PureViewScreen("你目前无法吸气！").pushToGame()
                    return
                }
                if (npc.getGauge() < GameConstants.XIQI_GAUGE_COST) {
                    FreeStatus(npc, p2()).pushToBattle()
                    DummyStatus().pushToBattle()
                    PureViewScreen("你的怒气值不足！").replaceCurrent()
                    return
                }
                if (npc.skillsckd[3] < 10) {
                    FreeStatus(npc, p2()).pushToBattle()
                    PureViewScreen("你必须选择要用的内功心法").replaceCurrent()
                    return
                }
                // Equal values block xiqi as well; for example, sp 80 with hp 80 stops here.
                if (npc.getSp() >= npc.getHp()) {
                    FreeStatus(npc, p2()).pushToBattle()
                    PureViewScreen("你现在体力充沛。").replaceCurrent()
                    return
                }
                if (npc.getFp() == 0) {
                    FreeStatus(npc, p2()).pushToBattle()
                    PureViewScreen("你的内力不够。").replaceCurrent()
                    return
                }
                removeFromGame()
                BattleScreen.xiqiprocess(npc, p2())
            }
            3 -> {
                // Item use is gated on mc rather than on p1().
                if (!mc.canUseItem()) {
                    PureViewScreen("你目前不能使用物品！").pushToGame()
                    return
                }
                InventoryScreen(mc, true).replaceCurrent()
            }
            4 -> {
                if (dz > 0) {
                    removeFromGame()
                    BattleScreen.doStunned(npc)
                    return
                }
                // Only dz can block xuli here; there is no gauge check.
                BattleScreen.doXuli(npc)
                removeFromGame()
            }

            // Opens with no checks, layered over this menu.
            5 -> NewSkillScreen(mc, true).pushToGame()
            6 -> {
                // An opponent with talent 132 blocks fleeing every time, before this side's dz is
                // even looked at.
                if (p2().haveTalent(132)) {
                    ViewScreen(bsp(npc, p2(), "$" + "n一把拽住你，想跑，没门儿！")).replaceCurrent()
                    return
                }
                if (dz > 0) {
                    removeFromGame()
                    BattleScreen.doStunned(npc)
                    return
                }
                // An opponent with dz above 0 guarantees the escape; otherwise
                // Gmud.rand.nextBoolean gives an even chance. On success the top screen is popped
                // before taopaoprocess runs.
                if (p2().getDz() > 0) {
                    MenuScreen.getGame().popScreen()
                    BattleScreen.taopaoprocess(bsp(npc, p2(), "你趁$" + "n呆若木鸡之时，脚底抹油，溜之大吉！"))
                } else if (Gmud.rand.nextBoolean()) {
                    ViewScreen(bsp(npc, p2(), "$" + "n一把拽住你，想跑，没门儿！")).replaceCurrent()
                } else {
                    MenuScreen.getGame().popScreen()
                    BattleScreen.taopaoprocess("…………")//这里就可以直接出战场
                }
            }
        }
    }

    // Each press advances cc if it equals cl[cc] and otherwise resets it to 0; cc2 and cl2 are
    // tracked the same way, independently. A mismatch is not re-checked against the first entry:
    // for up, up, up, the third press fails against down, so the next press starts again from
    // index 0.
    override fun onButtonClick(b: NewButton) {
        if (DEBUG) {
            if (b == cl[cc]) {
                cc++
                if (cc >= cl.size) {
                    p2().dmg(10000)
                    cc = 0
                }
            } else {
                cc = 0
            }
            if (b == cl2[cc2]) {
                cc2++
                if (cc2 >= cl2.size) {
                    val e = p2()
                    val skills = e.getSkills()
                    // Skills are walked by position through keyAt, and only skills with a level
                    // above 0 are logged.
                    for (i in 0..skills.size() - 1) {
                        val id = skills.keyAt(i)
                        if (e.getSkill(id) > 0) {
                            Mylog.d("敌人技能%s为%d级", Gmud.skill[id].name, e.getSkill(id))
                        }
                    }
                    var st = ""
                    for (i in 0..4) {
                        st += Gmud.skill[e.skillsckd[i]].name + " "
                    }
                    Mylog.d("敌人装备武功为： %s", st)
                    cc2 = 0
                }
            } else {
                cc2 = 0
            }
        }
        super.onButtonClick(b)
    }

    // Draws the battle scene with a tiny delta first, then the buttons on top of it.
    override fun show() {
        BattleScreen.getInstance().present(0.01f)
        for (b in buttons) {
            b.draw()
        }
    }

    override fun onCancel() {
        //并不能取消
    }
}
