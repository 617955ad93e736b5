/*
 * Runs a turn-based fight between two Npcs. battle() builds a BattleSession, starts its log,
 * clears the status stack and pushes BattleStart, then pushes the optional holder screen and the
 * BattleScreen. update() keeps calling session.next() while this screen is current, and hands over
 * to BattleOverScreen once eob is set. The action helpers change Npc gauge and resources, push
 * statuses onto the battle stack and push ViewScreens onto the game. The drawing helpers read
 * p1/p2 and BattleStateInfo state and use either the pixel UI or the texture UI, as chosen by
 * newBattleUI. p1(), p2() and update() dereference the session with !!, so battle() must run
 * first.
 */
package cyridex.gmud.exv2.battle

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.GameConstants
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.Settings
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.battle.proc.BattleStart
import cyridex.gmud.exv2.battle.proc.FreeStatus
import cyridex.gmud.exv2.battle.proc.PreAttackStatus
import cyridex.gmud.exv2.battle.proc.Status
import cyridex.gmud.exv2.battle.proc.holder.BattleHolder
import cyridex.gmud.exv2.battle.proc.holder.CommonBattle
import cyridex.gmud.exv2.battle.rtab.RtabViewScreen
import cyridex.gmud.exv2.blgframework.CScreen
import cyridex.gmud.exv2.data.Gesture
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.atkGaugeCost
import cyridex.gmud.exv2.data.sample
import cyridex.gmud.exv2.expand.FuXiQin

/**
 * The constructor is private, so instances come only from getInstance(), which reuses a
 * BattleScreen already in game.scene.
 */
class BattleScreen private constructor() : CScreen() {

    /**
     * These three instance overloads just forward to the companion versions of the same
     * signatures.
     */
    fun atkprocess(zdp: Npc, bdp: Npc, ges: Int, controller: Status?, prefix: String): PreAttackStatus {
        return Companion.atkprocess(zdp, bdp, ges, controller, prefix)
    }

    fun atkprocess(zdp: Npc, bdp: Npc, ges: Gesture?, controller: Status?, prefix: String): PreAttackStatus {
        return Companion.atkprocess(zdp, bdp, ges, controller, prefix)
    }

    fun atkprocess(zdp: Npc, bdp: Npc, ges: Gesture?, controller: Status?) {
        Companion.atkprocess(zdp, bdp, ges, controller)
    }

    /**
     * Steps the session synchronously in one frame; the loop stops as soon as anything pushes or
     * replaces a screen so that this one is no longer current, and it resumes on a later update.
     */
    override fun update(deltaTime: Float) {
        while (this === game.currentScreen) {
            val current = session!!
            if (current.eob) {
                // zdflag is reset before the over screen is created; replaceCurrent swaps this
                // screen out, and the return stops further next() calls.
                BattleOverScreen.zdflag = false
                BattleOverScreen().replaceCurrent()
                return
            }
            current.next()
        }
    }

    override fun present(deltaTime: Float) {
        drawBackground()
    }

    override fun pause() {

    }

    /**
     * Restores the battle BGM whenever the screen becomes active again, for example after a pushed
     * ViewScreen closes.
     */
    override fun resume() {
        game.changeBGM("battle")
    }

    override fun dispose() {

    }

    companion object {
        var localRecord: BattleRecord? = null

        /**
         * True when any screen in the scene list is a BattleScreen, not only the top one.
         */
        val isBattling: Boolean
            get() {
                val scene: List<CScreen> = Game.instance.scene
                for (screen in scene) {
                    if (screen is BattleScreen) {
                        return true
                    }
                }
                return false
            }

        val newBattleUI: Boolean
            get() {
                // && binds tighter than ||, so value 2 always selects the new UI and value 0
                // selects it only for tileset skins above 1; for example, 0 with skin 2 gives true
                // and 0 with skin 1 gives false.
                return Settings.preferNewBattle == 2
                        || Settings.preferNewBattle == 0
                        && Settings.tilesetSkin > 1
            }

        /**
         * Replaces every $N/$n with the attacker/defender name and $w/$W with their attack item
         * names; $i is replaced only when itm is given, and otherwise stays in the text.
         */
        fun bsp(zdp: Npc, bdp: Npc, s: String, itm: Item?): String {
            var s: String? = s
            s = s!!.replace("\u0024N", zdp.name)
            s = s.replace("\u0024n", bdp.name)
            s = s.replace("\u0024w", zdp.attackItem.name)
            s = s.replace("\u0024W", bdp.attackItem.name)
            if (itm != null) {
                s = s.replace("\u0024i", itm.name)
            }
            val strs = arrayOf("胸前", "后背", "左臂", "右臂", "左手",
                    "右手", "左脚", "右脚", "头部", "小腹", "左肩", "右肩", "裆部", "臀部")
            // Math.random() is in [0,1), so the index spans 0..13; one body part is picked per
            // call, and every "$1" in the string gets that same part.
            val index = (Math.random() * strs.size).toInt()
            s = s.replace("$1", strs[index])
            return s
        }

        fun bsp(zdp: Npc, bdp: Npc, s: String): String {
            return bsp(zdp, bdp, s, null)
        }

        fun bsp(zdp: Npc, bdp: Npc, ss: ArrayList<String>): String {
            // The !! throws if sample() returns null for this list.
            return bsp(zdp, bdp, ss.sample()!!)
        }

        /**
         * When a soul stone is active, its soul Npc fights in place of the main character and
         * CommonBattle gets the extra argument 1; otherwise p1id is -1, which maps back to
         * Gmud.mc.
         */
        fun battle(p2: Int) {
            val fxq = FuXiQin.currentSoulStone
            if (fxq != null) {
                val p1 = Gmud.getNpc(fxq.soulNpcId)
                val p2n = Gmud.getNpc(p2)
                battle(fxq.soulNpcId, p2, CommonBattle(p1, p2n, 1))
            } else {
                val p1 = Gmud.mc
                val p2n = Gmud.getNpc(p2)
                battle(-1, p2, CommonBattle(p1, p2n))
            }
        }

        fun battle(p1id: Int, p2id: Int, holder: BattleHolder?) {
            // Any negative id means the main character.
            val p1 = when {
                p1id > -1 -> Gmud.getNpc(p1id)
                else -> Gmud.mc
            }
            val p2 = Gmud.getNpc(p2id)
            battle(p1, p2, holder)
        }

        fun battle(p1: Npc, p2: Npc, holder: BattleHolder?) {
            // The session is created first because setStatus() clears and pushes onto this
            // session's stack; the BattleScreen is pushed after the holder.
            session = BattleSession(p1, p2)
            session?.log = BattleLog.startLog()
            setStatus(BattleStart(p1, p2))
            holder?.pushToGame()
            getInstance().pushToGame()
        }

        /**
         * Used only for headless runs, so each thread holds its own session.
         */
        val sessions: ThreadLocal<BattleSession?> = ThreadLocal<BattleSession?>()
        private var defaultSession: BattleSession? = null

        // Headless runs keep one session per thread; otherwise a single shared session is used
        var session: BattleSession?
            set(value) {
                if(Gdx.app.type == Application.ApplicationType.HeadlessDesktop) {
                    sessions.set(value)
                } else {
                    defaultSession = value
                }
            }
            get() {
                if(Gdx.app.type == Application.ApplicationType.HeadlessDesktop) {
                    return sessions.get()
                } else {
                    return defaultSession
                }
            }

        fun getInstance(): BattleScreen {
            val bs = game.scene.find { it is BattleScreen } as BattleScreen?
            return bs ?: BattleScreen()
        }

        var bossid = -1

        fun doAttack(zdp: Npc, bdp: Npc) {
            BattleLog.appendVerbose("%s选择了发动攻击", zdp.name)
            // Below a full gauge, a normal attack costs atkGaugeCost; at GAUGE_MAX it is replaced
            // by the prefixed strike, which costs QUANLI_GAUGE_COST and is pushed without a
            // controller.
            if (zdp.gauge < GameConstants.GAUGE_MAX) {
                zdp.addGauge(-zdp.atkGaugeCost)
                atkprocess(zdp, bdp, null, null)
            } else {
                zdp.addGauge(-GameConstants.QUANLI_GAUGE_COST)
                val status = PreAttackStatus(zdp, bdp, null, "【全力一击】")
                status.dmgBouns = 1.5f //全力一击增伤
                status.hitBouns = 0.85f //一击降低命中
                status.pushToBattle()
            }
        }

        fun doXuli(player: Npc) {
            BattleLog.appendVerbose("%s选择了发动蓄力", player.name)
            // The first tag assigns extra and later ones append, so the tags appear in check order
            // ahead of the message.
            var extra = ""

            val bd = player.battleData!!
            val tyj = player.getSkill(97)
            // The chance grows linearly with skill 97; level 250 gives 0.0004 * 250 = 0.1.
            if (tyj > 0 && bd.pseudoCheck("taixuanjing", 0.0004 * tyj)) {
                player.addGauge(12)
                extra = "【太玄神功·千秋煊赫】"
            }
            if (player.haveTalent(5009)) {
                player.curePercent(5, "天赋：生生不息")
                // Restores 5% of attribute 10 through rec, alongside the 5% cure and 5% fp.
                player.rec((player.getAttr(10) * 0.05).toInt(), "天赋：生生不息")
                player.addPercentFp(5.0)
                extra += "【生生不息】"
            }
            if (player.haveBuff(1116) && Gmud.rand.nextBoolean()) {
                val buff = bd.buffInstance[1116]!!
                val lvl = buff.tag.getInt("baofa_lvl", 1)
                // Percentage restored by buff 1116: level 2 gives 10 + 5 * 2 = 20.
                val p = 10 + 5 * lvl
                player.curePercent(p, "全真内功爆发")
                player.recPercent(p, "全真内功爆发")
                extra += "【先天真气】"
            }
            // Every charge adds 2 gauge, plus 1 with talent 3002, on top of any 12 from the skill
            // 97 check.
            player.addGauge(2)
            if (player.haveTalent(3002))
                player.addGauge(1)
            val s = extra + "\$N站立不动，暗中积蓄力量。"
            // $n always resolves to session p2, whichever Npc is charging.
            val vs = ViewScreen(bsp(player, p2(), s))
            vs.pushToGame()
        }

        fun doStunned(player: Npc) {
            // The message shows dz as it stands before the buff update below.
            val s = "\$N现在呆若木鸡！(剩余回合" + player.dz + ")"
            val vs = ViewScreen(bsp(player, p2(), s))
            vs.pushToGame()
            val bd = player.battleData!!
            val b = bd.buffInstance[1027]
            if (b != null && b.round > 0) {
                // While buff 1027 still has rounds, its dz tag is increased by 1 and transfixed is
                // set one below the current dz.
                b.putIntTag("dz", b.tag.getInt("dz", 0) + 1)
                player.transfixed = player.dz - 1
            }
        }

        fun xiqiprocess(zdp: Npc, bdp: Npc, stat: FreeStatus? = null) {
            BattleLog.appendVerbose("%s选择了发动吸气", zdp.name)
            val bd = zdp.battleData!!
            val sanhua = bd.buffInstance[1101]
            var extra = ""
            if (sanhua != null && sanhua.round > 0) {
                extra = "【三花乱魂】"
                // The fp cut happens before fp is saved, so for example fp 1000 with baofa_lvl 3
                // becomes 300; this tag read has no default value.
                zdp.fp = (zdp.fp * 0.1 * sanhua.tag.getInt("baofa_lvl")).toInt()
            }
            val fp = zdp.fp
            zdp.addGauge(-GameConstants.XIQI_GAUGE_COST)
            // Buff 1104 refunds the full XIQI_GAUGE_COST just deducted, so the net gauge change is
            // zero.
            if (zdp.getBuff(1104) > 0) {
                zdp.addGauge(GameConstants.XIQI_GAUGE_COST)
            }
            val tyj = zdp.getSkill(97)
            if (tyj > 0 && Math.random() <= 0.1) {
                zdp.cure(tyj * 8, "太玄神功·意气素霓")
                extra += "【太玄神功·意气素霓】"
            }
            zdp.xiqi()
            if (zdp.haveBuff(1116) && Math.random() < 0.75) {
                val buff = bd.buffInstance[1116]!!
                val lvl = buff.tag.getInt("baofa_lvl", 1)
                val p = 10 + 5 * lvl
                zdp.addPercentFp(p.toDouble(), "全真内功爆发")
                extra += "【先天真气】"
            }
            if (zdp.haveTalent(124) && Gmud.rand.nextBoolean()) {
                BattleLog.appendLog("【至隐无名】天赋发动")
                // Puts fp back to the value saved before xiqi(), undoing the fp change from xiqi()
                // and from the buff 1116 bonus.
                zdp.fp = fp
                extra += "【至隐无名】"
            }
            // The caller's status is used when given; otherwise a fresh FreeStatus for the same
            // pair is pushed.
            val fs = stat ?: FreeStatus(zdp, bdp)
            fs.pushToBattle()
            val s = extra + zdp.name + "深深吸了口气，脸色看起来好多了。"
            // Unlike the other helpers, this text is built from the name directly and is not run
            // through bsp.
            val vs = ViewScreen(s)
            vs.pushToGame()
        }

        fun atkprocess(zdp: Npc, bdp: Npc, ges: Int, controller: Status?, prefix: String): PreAttackStatus {
            // Looks the gesture up in Gmud.zs by index.
            return atkprocess(zdp, bdp, Gmud.zs[ges], controller, prefix)
        }

        fun atkprocess(zdp: Npc, bdp: Npc, ges: Gesture?, controller: Status?, prefix: String): PreAttackStatus {
            // The controller, when given, is pushed before the attack status; the returned status
            // lets callers adjust it after it has been pushed.
            controller?.pushToBattle()
            val status = PreAttackStatus(zdp, bdp, ges, prefix)
            status.pushToBattle()
            return status
        }

        fun atkprocess(zdp: Npc, bdp: Npc, ges: Gesture?, controller: Status?) {
            controller?.pushToBattle()
            val status = PreAttackStatus(zdp, bdp, ges)
            status.pushToBattle()
        }

        private fun clear() {
            session?.stack?.clear()
        }

        fun p1(): Npc {
            return session!!.p1
        }

        fun p2(): Npc {
            return session!!.p2
        }

        fun setStatus(s: Status) {
            Mylog.i(s.toString())
            // Clears the stack first, so the new status becomes its only entry.
            clear()
            s.pushToBattle()
        }

        val holder: BattleHolder?
            get() = game.scene.findLast { it as? BattleHolder != null } as BattleHolder?

        fun taopaoprocess(text: String) {
            // Setting eob makes the next update pass route to BattleOverScreen; tpflag is set for
            // that screen, and the text view is pushed on top.
            session!!.eob = true
            cyridex.gmud.exv2.battle.BattleOverScreen.tpflag = true
            ViewScreen(text).pushToGame()
        }

        fun drawBackground(drawStrip: Boolean = true) {
            // Drawing is skipped until a session exists, so it is safe to call before battle().
            if (session == null) return

            val g = BLGGraphics
            g.clear(Gmud.getBgColor())
            drawCommon(BattleStateInfo.Companion.state)
            val p1 = p1()
            val p2 = p2()
            val fp1 = p1.fp
            val maxfp1 = p1.getAttr(11)
            val sp1 = p1.sp
            val hp1 = p1.hp
            // A sprite override always wins; without one, wflag draws p1's own sprite, and
            // otherwise the main character's sprite is drawn whoever p1 is.
            val pix2 = p1.pixmapOverride
            if(pix2 != null) {
                g.drawTexture(pix2, 76, 32, 0, 0, 32, 32)
            } else if (session!!.wflag) {
                if (p1 is MainChar) g.drawTexture(p1.pixmap, 76, 32, 0, 0, 32, 32)
                else p1.draw(2, 1, 12, 0)
            } else {
                g.drawTexture(Gmud.mc.pixmap, 76, 32, 0, 0, 32, 32)
            }

            // With wflag only the name is shown; otherwise originName is shown with fp/max fp
            // (attribute 11) and sp/hp numbers.
            if (session!!.wflag) {
                val name = p1.name
                g.drawText(name, 72, 18, FontSize.FT_12PX)
            } else {
                val name = p1.originName
                g.drawText(name, 72, 18, FontSize.FT_12PX)
                if (maxfp1 > 0) {
                    g.drawText("$fp1/$maxfp1", 132, 82, FontSize.FT_12PX)
                } else {
                    g.drawText("0", 132, 82, FontSize.FT_12PX)
                }
                g.drawText("$sp1/$hp1", 132, 65, FontSize.FT_12PX)
            }

            val pix3 = p2.pixmapOverride
            if(pix3 != null) {
                g.drawTexture(pix3, 236, 32, 0, 0, 32, 32)
            } else if (p2 is MainChar) g.drawTexture(p2.pixmap, 236, 32, 0, 0, 32, 32)
            else p2.draw(7, 1, 12, 0)
            g.drawText(p2.name, 232, 18, FontSize.FT_12PX)
            if (drawStrip) {
                RtabViewScreen.drawStrip()
            }
        }

        fun drawCommon(bsi: BattleStateInfo) {
            val g = BLGGraphics
            val host_fp = bsi.host_fp
            val host_maxfp = bsi.host_maxfp
            val host_sp = bsi.host_sp
            val host_hp = bsi.host_hp
            val host_maxhp = bsi.host_maxhp
            val host_gauge = bsi.host_gauge
            val client_sp = bsi.client_sp
            val client_gauge = bsi.client_gauge
            val client_maxfp = bsi.client_maxfp
            val client_fp = bsi.client_fp
            val client_hp = bsi.client_hp
            val client_maxhp = bsi.client_maxhp
            if(!newBattleUI) {
                g.drawTexture(Game.instance.assets.vs, 162, 44)
            } else {
                g.drawTexture(Game.instance.assets.battle, 0, 0, g.fb640x384)
            }
            drawGauge(host_gauge, client_gauge)
            if(!newBattleUI) {
                g.drawTexture(Game.instance.assets.hpfp, 37, 64)
                var x: Int
                val mx: Double = 64.0
                val startx = 48.0
                // host bars: hp line, sp block, fp block and fp baseline
                x = startx.toInt()
                // Each bar runs from x 48 to 48 + 64 * ratio, with the ratio capped at 1 and drawn
                // 12 px to the right; hp 50 of 200 fills columns 48..64, which is 17 columns.
                while (x <= Math.min(1.0, host_hp * 1.0 / host_maxhp) * mx + startx) {
                    g.drawPixel(x + 12, 79, 0)
                    ++x
                }
                x = startx.toInt()
                // The sp block is also scaled by max hp, so sp and hp share one scale.
                while (x <= Math.min(1.0, host_sp * 1.0 / host_maxhp) * mx + startx) {
                    for (y in 66..76) g.drawPixel(x + 12, y, 0)
                    ++x
                }
                if (host_maxfp > 0) {
                    x = startx.toInt()
                    // fp is clamped to its max inline; the baseline at y 95 spans the full width
                    // only when max fp is positive.
                    while (x <= 48f + (if (host_fp < host_maxfp) host_fp else host_maxfp).toFloat() / host_maxfp * 64f) {
                        for (y in 82..92) g.drawPixel(x + 12, y, 0)
                        ++x
                    }
                    for (x1 in 48..112) g.drawPixel(x1 + 12, 95, 0)
                }
                // client bars
                x = 208
                // The client bars use the same scale, starting at x 208.
                while (x <= Math.min(1.0, client_hp * 1.0 / client_maxhp) * mx + 208.0) {
                    g.drawPixel(x + 12, 79, 0)
                    ++x
                }
                x = 208
                while (x <= Math.min(1.0, client_sp * 1.0 / client_maxhp) * mx + 208.0) {
                    for (y in 66..76) g.drawPixel(x + 12, y, 0)
                    ++x
                }
                if (client_maxfp > 0) {
                    x = 208
                    while (x <= 208f + 64f * ((if (client_fp < client_maxfp) client_fp else client_maxfp).toFloat() / client_maxfp)) {
                        for (y in 82..92) g.drawPixel(x + 12, y, 0)
                        ++x
                    }
                    for (x1 in 208..272) g.drawPixel(x1 + 12, 95, 0)
                }
            } else {
                g.drawTexture(Game.instance.assets.maxhp, 112, 131, g.fb640x384)
                // In the texture UI the ratios go straight to drawTexturePartial without the
                // min(1.0) cap used by the pixel bars.
                g.drawTexturePartial(Game.instance.assets.hp, 112, 131, host_hp * 1.0 / host_maxhp, g.fb640x384)
                g.drawTexturePartial(Game.instance.assets.sp, 112, 131, host_sp * 1.0 / host_maxhp, g.fb640x384)
                if (host_maxfp > 0) {
                    g.drawTexture(Game.instance.assets.maxfp, 112, 163, g.fb640x384)
                    val pctfp = host_fp * 1.0 / host_maxfp
                    g.drawTexturePartial(Game.instance.assets.fp, 112, 163, pctfp, g.fb640x384)
                }
                g.drawTexture(Game.instance.assets.maxhp, 432, 131, g.fb640x384)
                g.drawTexturePartial(Game.instance.assets.hp, 432, 131, client_hp * 1.0 / client_maxhp, g.fb640x384)
                g.drawTexturePartial(Game.instance.assets.sp, 432, 131, client_sp * 1.0 / client_maxhp, g.fb640x384)
                if (client_maxfp > 0) {
                    g.drawTexture(Game.instance.assets.maxfp, 432, 163, g.fb640x384)
                    val pctfp = client_fp * 1.0 / client_maxfp
                    g.drawTexturePartial(Game.instance.assets.fp, 432, 163, pctfp, g.fb640x384)
                }
            }
        }

        fun drawGauge(leftGauge: Int, rightGauge: Int) {
            val g = BLGGraphics
            if(!newBattleUI) {
                // Each gauge point is a 23-column, 10-row block, stepping 11 rows down from y 4;
                // point 3 covers rows 26..35, and a gauge of 0 draws nothing because 1..0 is
                // empty.
                for (i in 1..leftGauge) {
                    val gh = (i - 1) * 11 + 4
                    for (j in 4..26) {
                        for (k in gh..gh + 9) g.drawPixel(j, k, 0)
                    }
                }
                for (i in 1..rightGauge) {
                    val gh = (i - 1) * 11 + 4
                    // The right-side blocks fill columns 294..316, mirroring the left side's
                    // 4..26.
                    for (j in 316 downTo 294) {
                        for (k in gh..gh + 9) g.drawPixel(j, k, 0)
                    }
                }
            } else {
                // At most 12 textures are drawn, so any gauge above 12 shows as 12; rows step 18
                // px, and the right column sits 35 px from the buffer's right edge.
                for (i in 1..12) {
                    val tex = Game.instance.assets.getGauge(i)
                    if (i <= leftGauge) {
                        g.drawTexture(tex, 3, 3 + 18 * (i - 1), g.fb640x384)
                    }
                    if (i <= rightGauge) {
                        g.drawTexture(tex, g.fb640x384.width - 3 - 32, 3 + 18 * (i - 1), g.fb640x384)
                    }
                }
            }

        }
    }
}
