/*
 * Runs the arena menu. The index of each label in the list picks the branch in onClick. Most
 * branches launch a coroutine on KtxAsync that calls a server API through callLocked, usually with
 * a progress message, and continue only when a non-null result comes back. Upload turns the
 * current SaveData into JSON tagged with its version. Download does the reverse: parseSavedata
 * rebuilds the save and loadSaveData installs it and resets the map and the screen stack.
 * Challenges run from stepup's opponent list to startChallenge, which polls for the fight's
 * result. Purchases query a price first and buy only after the player confirms.
 */
package cyridex.gmud.exv2.community

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import kotlinx.coroutines.launch
import ktx.async.KtxAsync
import cyridex.gmud.exv2.Direction
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.battle.BattleRecord
import cyridex.gmud.exv2.battle.BattleReplay
import cyridex.gmud.exv2.data.GSON
import cyridex.gmud.exv2.data.GmudMap
import cyridex.gmud.exv2.data.Room
import cyridex.gmud.exv2.data.SaveData
import cyridex.gmud.exv2.data.SaveVersion
import cyridex.gmud.exv2.data.pushNotification
import cyridex.gmud.exv2.expand.AiSettingScreen
import cyridex.gmud.exv2.expand.GeneralMenuScreen
import cyridex.gmud.exv2.expand.PollingScreen
import cyridex.gmud.exv2.expand2.ktapi.KtApiBase
import cyridex.gmud.exv2.expand2.ktapi.ServerException
import cyridex.gmud.exv2.expand2.ktapi.ServerExceptionType
import cyridex.gmud.exv2.expand2.ktapi.api.AccountApi
import cyridex.gmud.exv2.expand2.ktapi.api.ArenaApi
import cyridex.gmud.exv2.expand2.ktapi.api.SaveApi
import cyridex.gmud.exv2.ui.NotificationScreen
import cyridex.gmud.exv2.ui.TalkingScreen
import cyridex.gmud.exv2.ui.core.FullScreen
import cyridex.gmud.exv2.ui.core.MenuScreen
import cyridex.gmud.exv2.ui.core.YesNoScreen
import org.json.JSONObject

/**
 * The order of these thirteen labels must match the indices handled in onClick, so adding or
 * reordering an entry means changing both. The session is used only when opening a
 * RecordMenuScreen.
 */
class ArenaMenuScreen(val session: GmudSession) : GeneralMenuScreen(
    arrayListOf(
        "登上竞技场",
        "查询当前状态",
        "上传存档",
        "下载存档",
        "删除存档",
        "查看战斗记录",
        "购买挑战次数",
        "元宝购买荣誉点",
        "购买存档栏位",
        "购买永久挑战次数",
        "调整自动战斗策略",
        "设置竞技场名称",
        "团队竞技场（测试）",
    ),
    "请选择操作：",
) {

    /**
     * The when has no else branch, so an index outside 0 to 12 does nothing.
     */
    override fun onClick(index: Int) {
        when (index) {
            0 -> stepup()
            1 -> {
                KtxAsync.launch {
                    // If callLocked returns null, no TalkingScreen is shown.
                    ArenaApi.queryStatus.callLocked(ArenaApi.QueryStatusParamDto(1), "正在查询")
                        ?.let { TalkingScreen(it.statusStr).pushToGame() }
                }
            }
            2 -> upload()
            // The menu labels come straight from result.list, so the clicked index maps back to
            // the same entry in that list.
            3 -> listSaves { result ->
                object : GeneralMenuScreen(result.list.map { it.name }, "请选择要下载的角色存档。注意：下载将会覆盖本地存档！") {

                    override fun onCancel() {
                        removeFromGame()
                    }

                    override fun onClick(index: Int) {
                        // A positive saveId downloads that server slot. Zero opens the cloud-save
                        // flow instead. A negative id throws through error.
                        result.list[index].let { item ->
                            if (item.saveId > 0) {
                                KtxAsync.launch {
                                    SaveApi.downloadSave.callLocked(
                                        SaveApi.DownloadSaveParamDto(
                                            item.saveId,
                                            item.uuid
                                        ), "正在下载"
                                    )?.let {
                                        // The downloaded JSON is adapted from its stored version
                                        // to the current SaveData before it replaces the in-memory
                                        // game state, which overwrites the local character.
                                        val data = parseSavedata(it.ver, it.json)
                                        loadSaveData(data)
                                        NotificationScreen("下载存档成功！").pushToGame()
                                    }
                                }
                            } else if (item.saveId == 0) {
                                // saveId 0 is the cloud save slot
                                TalkingScreen.cloudLoad(GmudSession.currentSession)
                            } else {
                                error("wrong!")
                            }
                        }
                    }
                }.pushToGame()
            }
            // Filtering with saveId > 0 leaves out the cloud slot (id 0), so only server slots can
            // be chosen for deletion.
            4 -> listSaves { result ->
                result.list.filter { it.saveId > 0 }.let { list ->

                    if (list.isEmpty()) {
                        NotificationScreen("无可删除的存档！").pushToGame()
                        // Returns from the listSaves lambda after the notice, so no empty menu is
                        // built.
                        return@listSaves
                    }

                    object : GeneralMenuScreen(list.map { it.name }, "请选择要删除的角色存档") {
                        override fun onCancel() {
                            removeFromGame()
                        }

                        override fun onClick(index: Int) {
                            // Here index refers to the filtered list, not to result.list, so the
                            // two must not be mixed up.
                            list[index].let { item ->
                                object : YesNoScreen("确定要删除存档吗？") {
                                    override fun onNo() {
                                        removeFromGame()
                                    }

                                    override fun onYes() {
                                        KtxAsync.launch {
                                            SaveApi.deleteSave.callLocked(
                                                SaveApi.DeleteSaveParamDto(item.saveId),
                                                "正在联网……"
                                            )?.let {
                                                // Popping to the root closes the nested save menus,
                                                // which still list the slot that was just deleted.
                                                MenuScreen.game.popToRootScreen()
                                                NotificationScreen("删除成功！").pushToGame()
                                            }
                                        }
                                    }
                                }.pushToGame()
                            }
                        }
                    }.pushToGame()
                }
            }
            5 -> listChallenged()
            6 -> {
                KtxAsync.launch {
                    // The price reply carries the yuanbao cost and the number of challenges, and
                    // buyTimes shows both in its confirmation prompt.
                    KtApiBase.BaseParamDto().let { p ->
                        ArenaApi.queryBuyChallengeTimePrice.callLocked(p, "正在查询...")
                            ?.let { buyTimes(it.yuanbao, it.timeCount) }
                    }
                }
            }
            // Entries 7 to 9 share one price-then-confirm flow and differ only in the item id.
            7 -> buySpecialItem(AccountApi.SPECIAL_SCORE)
            8 -> buySpecialItem(AccountApi.SPECIAL_SLOT)
            9 -> buySpecialItem(AccountApi.SPECIAL_FOREVER_TIMES)
            10 -> {
                AiSettingScreen().pushToGame()
            }
            11 -> {
                // Opens the platform's text-input dialog. The entered text is sent unchanged, even
                // when empty, and cancelling does nothing.
                Gdx.input.getTextInput(
                    object : Input.TextInputListener {
                        override fun input(text: String) {
                            KtxAsync.launch {
                                ArenaApi.setUniqueName.callLocked(ArenaApi.SetUniqueNameParamDto(text))
                                    ?.let {
                                        "设置成功！".pushNotification()
                                    }
                            }
                        }

                        override fun canceled() {}
                    },
                    "请输入要设置的竞技场名称", "", ""
                )
            }
            12 -> {
                arena2MenuScreen().pushToGame()
            }
        }
    }

    /**
     * Each label adds one to the server rank, so rank 0 shows as 排名:1. Newlines are replaced with
     * '.' to keep each entry on one line.
     */
    private fun stepup() = KtxAsync.launch {
        ArenaApi.challengeList.callLocked(ArenaApi.ChallengeListParamDto(1))?.list?.let { list ->
            object : GeneralMenuScreen(
                list.map { "${it.name}（排名:${it.rank + 1}）" }
                    .let { l -> l.map { it.replace('\n', '.') } },
                "请选择要挑战的对手"
            ) {
                override fun onCancel() {
                    removeFromGame()
                }

                override fun onClick(index: Int) {
                    // The chosen opponent's saveId is what startChallenge sends as the enemy.
                    list[index].let { startChallenge(it.saveId) }
                }
            }.pushToGame()
        }
    }

    /**
     * The price and times come from the server quote. On success the screen stack is cleared back
     * to the root before the notice appears.
     */
    private fun buyTimes(price: Long, times: Long) {
        object : YesNoScreen("确定要用${price}元宝购买${times}次挑战次数吗？") {
            override fun onYes() {
                KtxAsync.launch {
                    KtApiBase.BaseParamDto().let { p ->
                        ArenaApi.buyChallengeTime.callLocked(p)?.let {
                            MenuScreen.game.popToRootScreen()
                            NotificationScreen("购买成功！").pushToGame()
                        }
                    }
                }
            }

            override fun onNo() {
                removeFromGame()
            }
        }.pushToGame()
    }

    private fun listSaves(todo: (SaveApi.ListSaveRespDto) -> Unit) {
        KtxAsync.launch {
            SaveApi.listSave.callLocked(KtApiBase.BaseParamDto(), "正在查询……")?.let(todo)
        }
    }

    /**
     * The displayed titles are flattened and trimmed, but RecordMenuScreen receives the raw title
     * along with the record's id and URL.
     */
    private fun listChallenged() = KtxAsync.launch {
        ArenaApi.queryRecents.callLocked(ArenaApi.ChallengeListParamDto(1), "正在查询……")
            ?.let { list ->
                if (list.list.isEmpty()) {
                    NotificationScreen("暂无战斗记录！").pushToGame()
                } else {
                    object : GeneralMenuScreen(
                        list.list.map { it.title }
                            .map { it.replace('\n', '.') }
                            .map { it.trim() },
                        "最近对战记录："
                    ) {
                        override fun onCancel() {
                            removeFromGame()
                        }

                        override fun onClick(index: Int) {
                            RecordMenuScreen(
                                list.list[index].title,
                                list.list[index].id,
                                list.list[index].recordUrl,
                                session
                            ).pushToGame()
                        }
                    }.pushToGame()
                }
            }
    }

    /**
     * The menus are popped to the root before the polling screen appears, so a finished or failed
     * challenge lands back on the root screen.
     */
    fun startChallenge(enemy: Int) = KtxAsync.launch {

        ArenaApi.startChallenge.callLocked(ArenaApi.StartChallengeParamDto(1, enemy))
            ?.let { res ->

                FullScreen.game.popToRootScreen()

                // The lambda receives the polling screen s. It uses call rather than callLocked,
                // so no locking progress dialog appears during status checks, and failures arrive
                // as exceptions.
                PollingScreen("正在连接……", { s ->
                    KtxAsync.launch {
                        try {
                            val status = ArenaApi.challengeStatus.call(
                                ArenaApi.ChallengeStatusParamDto(
                                    res.challengeId
                                )
                            )
                            s.removeFromGame()
                            // A positive honorAdded is treated as a win, and anything else as a
                            // loss. The rank is shown plus one, so newRank 4 appears as 5.
                            if (status.honorAdded > 0) {
                                TalkingScreen("挑战成功！你的排名为${status.newRank + 1}, 荣誉点上升了${status.honorAdded}。你今天还能挑战${status.remainingTimes}次").pushToGame()
                            } else {
                                TalkingScreen("挑战失败！你的失败复活次数还剩${status.remainingFailTimes}次。").pushToGame()
                            }
                            // The replay is rebuilt from the recordJson in the same status reply.
                            BattleReplay(BattleRecord.fromJson(status.recordJson), true).pushToGame()
                        } catch (e: ServerException) {
                            // a temporarily unavailable result keeps the polling screen waiting
                            if (e.code != ServerExceptionType.TemporarilyUnavailable) {
                                // Any server error other than TemporarilyUnavailable ends the
                                // wait: the poller closes, the stack returns to the root, and the
                                // message is shown if there is one. Exceptions of other types are
                                // not caught here.
                                s.removeFromGame()
                                FullScreen.game.popToRootScreen()
                                e.message?.pushNotification()
                            }
                        }
                    }
                }, onTimeout = {
                    NotificationScreen("连接超时!").pushToGame()
                }).pushToGame()
            }
    }

    /**
     * The upload sends the save's version number next to the full GSON serialization of the same
     * SaveData instance, which parseSavedata needs to adapt it when downloaded.
     */
    private fun upload() {
        KtxAsync.launch {
            SaveApi.uploadSave.callLocked(
                SaveApi.UploadSaveParamDto(
                    SaveData.getInstance().ver,
                    GSON.toJson(SaveData.getInstance())
                ), "正在上传"
            )?.let {
                NotificationScreen("上传成功！").pushToGame()
            }
        }
    }

    override fun onCancel() {
        removeFromGame()
    }

    /**
     * Replaces the live character, the old-character list and the game data, in that order.
     * refreshItems runs only after Gmud.mc has been reassigned. The player is then placed at fixed
     * coordinates on map 1, the tile at (10, 7) is cleared of its event and made walkable, and
     * every screen above the root is closed.
     */
    fun loadSaveData(saveData: SaveData) {
        Gmud.mc = saveData.mc
        // A save without oldmc gets a new empty list instead of keeping a null.
        Game.instance.oldmc = saveData.oldmc ?: ArrayList(5)
        Game.instance.data = saveData.data
        Gmud.mc.refreshItems()
        MapScreen.instance.jumpTo(1, 9, 7, Direction.DOWN)
        cyridex.gmud.exv2.data.Room().afterProcess()
        Gmud.maps[1].setEvent(10, 7, -1)
        Gmud.maps[1].setWalkable(10, 7, GmudMap.MP_WALKABLE)
        Game.instance.popToRootScreen()
    }

    companion object {

        /**
         * Looks up the save's version by its ver number, deserializes the JSON into that version's
         * class, and adapts it to the current SaveData. It then runs Room.validityRectify on the
         * character and the data's syuume. Either cast throws a ClassCastException if the
         * version's classes do not match.
         */
        fun parseSavedata(ver: Int, json: String): SaveData {
            val version = SaveVersion.getByVer(ver)
            val save = GSON.fromJson(json, version.saveClass) as SaveVersion.Save
            val adapted = version.adapt(save) as SaveData
            Room.validityRectify(adapted.mc, adapted.data.syuume)
            return adapted
        }

        fun parseSavedata(char: JSONObject): SaveData {
            // getInt throws a JSONException when "ver" is missing. The whole object, including
            // ver, is passed on as the JSON text.
            return parseSavedata(char.getInt("ver"), char.toString())
        }

        /**
         * First queries the price and count for itemId, then suspends on YesNoScreen.putAsync
         * until the player answers, and buys only on yes. An id outside the three known items
         * throws before any prompt is shown.
         */
        private fun buySpecialItem(itemId: Int) {
            KtxAsync.launch {
                AccountApi.querySpecialPrice.callLocked(AccountApi.QuerySpecialPriceParamDto(itemId))
                    ?.let { res ->
                        if (YesNoScreen.putAsync(
                                when (itemId) {
                                    AccountApi.SPECIAL_SCORE -> "确定要用${res.price}元宝购买${res.count}荣誉点吗？"
                                    AccountApi.SPECIAL_SLOT -> "确定要用${res.price}元宝将存档栏位数扩展为${res.count}吗？"
                                    AccountApi.SPECIAL_FOREVER_TIMES -> "确定要花费${res.price}元宝，使每天的挑战次数增加${res.count}吗？"
                                    else -> error("wrong itemid")
                                }
                            )
                        ) {
                            AccountApi.buySpecial.callLocked(AccountApi.BuySpecialParamDto(itemId))
                                ?.let { "购买成功！".pushNotification() }
                        }
                    }
            }
        }
    }
}
