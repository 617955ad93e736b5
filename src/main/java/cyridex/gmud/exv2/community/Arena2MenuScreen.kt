/*
 * Builds the arena menu, where each entry launches a KtxAsync coroutine that calls an ArenaApi
 * endpoint and then pushes a follow-up screen or notification. Every request that takes an arena
 * number passes ArenaMenuType. The challenge path runs in order: fetch opponents, pick one, start
 * the challenge, pop to root, then poll the challenge status and show the outcome. When callLocked
 * yields null, the ?.let chain stops and nothing further is shown.
 */
package cyridex.gmud.exv2.community

import kotlinx.coroutines.launch
import ktx.async.KtxAsync
import cyridex.gmud.exv2.battle.BattleReplay
import cyridex.gmud.exv2.data.getTextInputAsync
import cyridex.gmud.exv2.data.pushNotification
import cyridex.gmud.exv2.expand.GeneralMenuScreen
import cyridex.gmud.exv2.expand.PollingScreen
import cyridex.gmud.exv2.expand2.ktapi.KtApiBase
import cyridex.gmud.exv2.expand2.ktapi.ServerException
import cyridex.gmud.exv2.expand2.ktapi.ServerExceptionType
import cyridex.gmud.exv2.expand2.ktapi.api.ArenaApi
import cyridex.gmud.exv2.ui.NotificationScreen
import cyridex.gmud.exv2.ui.TalkingScreen
import cyridex.gmud.exv2.ui.core.FullScreen

// 竞技场菜单所用的竞技场编号
private const val ArenaMenuType = 2

fun arena2MenuScreen() = GeneralMenuScreen.build(
    "请选择操作"
) {
    item("登上竞技场") {


        // A null response or null list means no opponent picker appears.
        KtxAsync.launch {
            ArenaApi.challengeList.callLocked(ArenaApi.ChallengeListParamDto(ArenaMenuType))?.list?.let { list ->

                object : GeneralMenuScreen(
                    list
                        .map { "${it.name}（排名:${it.rank + 1}）" }
                        .map { it.replace('\n', '.') }, "请选择要挑战的对手"
                ) {
                    override fun onCancel() {
                        removeFromGame()
                    }

                    override fun onClick(index: Int) {
                        KtxAsync.launch {
                            // The list captured from the earlier fetch is indexed here, so the
                            // index maps to the entry that was displayed.
                            val params = ArenaApi.StartChallengeParamDto(ArenaMenuType, list[index].saveId)
                            ArenaApi.startChallenge.callLocked(params)?.challengeId?.let { challengeId ->
                                FullScreen.game.popToRootScreen()
                                // The lambda gets the polling screen so it can remove it once a
                                // result or a non-ignored error arrives. The onTimeout lambda
                                // shows a timeout notice.
                                PollingScreen("正在连接……", { screen ->
                                    KtxAsync.launch {
                                        try {
                                            // This uses call rather than callLocked, so a
                                            // ServerException reaches the catch below.
                                            val result = ArenaApi.challengeStatus.call(
                                                ArenaApi.ChallengeStatusParamDto(challengeId)
                                            )
                                            screen.removeFromGame()
                                            // Only a positive honorAdded counts as a win. Zero or
                                            // negative honor takes the failure branch.
                                            val win = result.honorAdded > 0
                                            val rank = result.newRank + 1
                                            val honor = result.honorAdded
                                            // recordJson is split on commas and each piece is
                                            // queued as a replay URL, so "a,b" makes two calls.
                                            result.recordJson.split(",").forEach {
                                                BattleReplay.putAsyncByUrl(it)
                                            }
                                            if (win) {
                                                TalkingScreen("挑战成功！你的排名为${rank}, 荣誉点上升了${honor}。你今天还能挑战${result.remainingTimes}次").pushToGame()
                                            } else {
                                                TalkingScreen("挑战失败！你的失败复活次数还剩${result.remainingFailTimes}次。").pushToGame()
                                            }
                                        } catch (e: ServerException) {
                                            // TemporarilyUnavailable is ignored and the polling
                                            // screen stays up. Any other code closes it, returns
                                            // to root and shows the server message if there is
                                            // one.
                                            if (e.code == ServerExceptionType.TemporarilyUnavailable) {

                                            } else {
                                                screen.removeFromGame()
                                                FullScreen.game.popToRootScreen()
                                                e.message?.let { pushNotification(it) }
                                            }
                                        }
                                    }

                                }, onTimeout = {
                                    NotificationScreen("连接超时!").pushToGame()
                                }).pushToGame()

                            }

                        }
                    }
                }.pushToGame()
            }
        }
    }
    item("查询当前状态") {
        KtxAsync.launch {
            // The second argument is the text shown while waiting. The server's statusStr is shown
            // as is.
            ArenaApi.queryStatus.callLocked(ArenaApi.QueryStatusParamDto(ArenaMenuType), "正在查询")?.let {
                TalkingScreen(it.statusStr).pushToGame()
            }
        }
    }
    item("加入队伍") {
        KtxAsync.launch {
            // A null input skips the join request entirely.
            getTextInputAsync("请输入要加入的队长的竞技场名称", "", "队长的竞技场名称")
                ?.let { name ->
                    ArenaApi.joinTeam.callLocked(
                        ArenaApi.JoinTeamParamDto(name)
                    )?.let {
                        pushNotification("加入成功！")
                    }
                }

        }
    }
    item("离开队伍") {
        KtxAsync.launch {
            // Leaving a team sends only base parameters, with no arena number.
            ArenaApi.leaveTeam.callLocked(
                KtApiBase.BaseParamDto()
            )?.let {
                pushNotification("离开队伍成功！")
            }
        }
    }
    item("查看战斗记录") {
        KtxAsync.launch {

            // The recent-records query reuses ChallengeListParamDto with the same arena number.
            ArenaApi.queryRecents.callLocked(ArenaApi.ChallengeListParamDto(ArenaMenuType), "正在查询……")?.list?.let {
                // An empty list shows a notice instead of an empty menu.
                if (it.isEmpty())
                    NotificationScreen("暂无战斗记录！").pushToGame()
                else {
                    // Titles have newlines replaced with '.' and are then trimmed before display.
                    object : GeneralMenuScreen(
                        it.map { it.title }.map { it.replace('\n','.') }.map { it.trim() }, "最近对战记录："
                    ) {
                        override fun onCancel() {
                            removeFromGame()
                        }

                        override fun onClick(index: Int) {
                            // The chosen record's title, id, replay URL and the current session
                            // are handed to the record screen.
                            RecordMenuScreen(
                                it[index].title,
                                it[index].id,
                                it[index].recordUrl,
                                GmudSession.currentSession
                            ).pushToGame()
                        }
                    }.pushToGame()
                }
            }
        }
    }

}
