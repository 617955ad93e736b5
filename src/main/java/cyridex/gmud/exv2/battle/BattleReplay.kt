/*
 * Plays back a BattleRecord as a full screen, advancing one recorded step per second of update
 * time and removing itself once the pointer passes the last step. Each present call redraws the
 * step at the pointer from its BattleStateInfo: portraits, names, optional FP/SP/HP text, then the
 * message, hit effect and position strip. Steps whose hit is -2 hand off to an RtabViewScreen
 * animation. The companion downloads a record, pushes a replay and suspends the caller until that
 * replay is disposed.
 */
package cyridex.gmud.exv2.battle

import com.badlogic.gdx.Gdx
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.Settings
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.adapter.Network
import cyridex.gmud.exv2.battle.rtab.RtabViewScreen
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.data.NewData
import cyridex.gmud.exv2.data.pushNotification
import cyridex.gmud.exv2.ui.core.FullScreen

open class BattleReplay(val record: BattleRecord, private val showHPFP: Boolean = false) : FullScreen() {
    /**
     * Seconds accumulated toward the next step; update keeps the remainder after each advance.
     */
    var time = 0f
    var pointer = 0
    /**
     * The record's live list as it stands at construction; a later setItems on the record does not
     * reach this replay.
     */
    private val replayItems = record.get()
    override fun present(deltaTime: Float) {
        val p1 = record.p1
        val p2 = record.p2
        if (pointer >= replayItems.size) {
            removeFromGame()
            return
        }
        val item = replayItems[pointer]
        // The nested call with -1 draws only the step's background, since message, hit and strip
        // need deltaTime >= 0 and this branch needs deltaTime > 0, so the recursion stops after
        // one level.
        if (deltaTime > 0 && item.hit == -2) {
            present(-1f)
            RtabViewScreen.drawStrip(item.bsi.host_place, item.bsi.client_place)
            if (!Settings.skipRtabAnim) {
                RtabViewScreen(item.bsi.host_start_place, item.bsi.client_start_place, item.bsi.host_place, item.bsi.client_place, 0.7, this).pushToGame()
            }
            // Without this increment the next frame would find the same -2 step and push another
            // animation screen.
            pointer++
            return
        }
        val g = BLGGraphics
        val ex = Gmud.mc.pixmap
        g.clear(Gmud.bgColor)

        val bsi = item.bsi
        val host_fp = bsi.host_fp
        val host_hp = bsi.host_hp
        val host_maxfp = bsi.host_maxfp
        val host_maxhp = bsi.host_maxhp
        val host_sp = bsi.host_sp
        val host_pxOverride = bsi.host_pxOverride
        val host_gauge = bsi.host_gauge
        val client_fp = bsi.client_fp
        val client_hp = bsi.client_hp
        val client_maxfp = bsi.client_maxfp
        val client_maxhp = bsi.client_maxhp
        val client_sp = bsi.client_sp
        val client_pxOverride = bsi.client_pxOverride
        val client_gauge = bsi.client_gauge

        BattleScreen.drawCommon(bsi)
        if (showHPFP) {
            if (host_pxOverride != null) {
                g.drawTexture(NewData.getNewAsset(host_pxOverride), 76, 32, 0, 0, 32, 32)
            } else {
                g.drawTexture(ex,76,32,0,0,32,32)
            }
            g.drawText(p1.originName,72,18,FontSize.FT_12PX)
            // With no maximum FP the counter reads "0" instead of a fraction.
            if (host_maxfp > 0) {
                g.drawText("$host_fp/$host_maxfp", 132, 82, FontSize.FT_12PX)
            } else {
                g.drawText("0",132,82,FontSize.FT_12PX)
            }
            g.drawText("$host_sp/$host_hp", 132, 65, FontSize.FT_12PX)
        } else {
            if (host_pxOverride != null) {
                g.drawTexture(NewData.getNewAsset(host_pxOverride), 76, 32, 0, 0, 32, 32)
            } else {
                if (p1 is MainChar) {
                    g.drawTexture(p1.pixmap, 76, 32, 0, 0, 32, 32)
                } else {
                    p1.draw(2,1,12,0,true)
                }
            }
            g.drawText(p1.name, 72, 18, FontSize.FT_12PX)
        }
        if (client_pxOverride != null) {
            g.drawTexture(NewData.getNewAsset(client_pxOverride), 236, 32, 0, 0, 32, 32)
        } else {
            if (p2 is MainChar) {
                g.drawTexture(p2.pixmap, 236, 32, 0, 0, 32, 32)
            } else {
                p2.draw(7,1,12,0,true)
            }
        }
        g.drawText(p2.name, 232, 18, FontSize.FT_12PX)
        // The older layout blanks the message box in the background colour before the text is
        // drawn.
        if (!BattleScreen.newBattleUI) {
            g.drawRect(64, 98, 192, 96, Gmud.bgColor)
        }
        // Negative deltaTime marks the background-only pass of a -2 step, so the text is skipped.
        if (deltaTime >= 0) g.drawText(item.msg, 64, 98, FontSize.FT_16PX, 190)
        if (deltaTime >= 0) {
            ViewScreen.drawHit(item.hit)
            RtabViewScreen.drawStrip(item.bsi.host_place, item.bsi.client_place)
        }
    }

    override fun update(deltaTime: Float) {
        super.update(deltaTime)
        time += deltaTime
        // At most one step per update: with frames of 0.4 s the time goes 0.4, 0.8, 1.2, then the
        // pointer moves and 0.2 carries over.
        if (time >= 1) {
            time -= 1f
            pointer++
        }
    }

    override fun onTouchDown(tx: Int, ty: Int) {

    }

    override fun onTouchMove(tx: Int, ty: Int) {

    }

    override fun onClick(tx: Int, ty: Int) {

    }

    override fun onTouchUp(tx: Int, ty: Int) {

    }

    companion object {
        suspend fun putAsyncByUrl(url: String) {
            val battleJson = Network.getLockedAsync(url, "正在获取战斗数据")
            if (battleJson == null) {
                pushNotification("获取战斗数据失败", false)
                return
            }
            // The caller stays suspended until the replay screen is disposed.
            suspendCoroutine<Unit> { continuation ->
                object : BattleReplay(BattleRecord.fromJson(battleJson)) {
                    @Volatile
                    var resuming = true
                    override fun dispose() {
                        super.dispose()
                        // The flag resumes the continuation only once even if dispose runs again;
                        // the resume is posted to the libGDX application thread through
                        // postRunnable.
                        if (resuming) {
                            resuming = false
                            Gdx.app.postRunnable {
                                continuation.resume(Unit)
                            }
                        }
                    }
                }.pushToGame()
            }
        }
    }
}
