/*
 * Offers three actions for one battle record: replay it, view its details in a web page, or report
 * cheating. The record URL string feeds both replay, where it may hold several comma-separated
 * URLs, and the details page, where the whole string is encoded into the path. The id is used only
 * by the report.
 */
package cyridex.gmud.exv2.community

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import kotlinx.coroutines.launch
import ktx.async.KtxAsync
import cyridex.gmud.exv2.Platform
import cyridex.gmud.exv2.adapter.Base64
import cyridex.gmud.exv2.battle.BattleReplay
import cyridex.gmud.exv2.expand.GeneralMenuScreen
import cyridex.gmud.exv2.expand2.ktapi.api.ArenaApi
import cyridex.gmud.exv2.ui.core.FullScreen
import kotlin.text.Charsets

class RecordMenuScreen(
    title: String,
    private val id: Int,
    private val recordUrl: String,
    private val session: GmudSession,
) :
    GeneralMenuScreen(listOf("回放", "查看详情", "举报作弊"), title) {

    override fun onCancel() {
        removeFromGame()
    }

    override fun onClick(index: Int) {
        when (index) {
            0 -> {
                KtxAsync.launch {
                    // Each comma-separated URL is queued in turn within one coroutine; a string
                    // without commas gives a single replay.
                    recordUrl.split(',').forEach {
                        BattleReplay.putAsyncByUrl(it)
                    }
                }
            }
            1 -> {
                // The URL text is turned into UTF-8 bytes and Base64-encoded so that it can sit in
                // one path segment after /record/.
                val path =
                    Base64.encodeToString(recordUrl.toByteArray(Charsets.UTF_8), 8)
                FullScreen.game.platform.showWeb(Platform.instance.centerHost + "/record/$path")
            }
            2 -> {
                Gdx.input.getTextInput(object : Input.TextInputListener {
                    override fun input(text: String?) {
                        // Null or blank input, like cancelling the dialog, sends nothing.
                        if (!text.isNullOrBlank()) {
                            reportCheat(text)
                        }
                    }

                    override fun canceled() {
                    }
                }, "举报作弊", "", "请输入举报理由")

            }
        }
    }

    private fun reportCheat(text: String) {
        KtxAsync.launch {
            // The request carries the record id and the typed reason.
            ArenaApi.reportCheat.callLocked(ArenaApi.ReportCheatParamDto(0, id, text))
        }
    }
}
