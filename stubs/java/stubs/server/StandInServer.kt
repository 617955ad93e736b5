/*
 * STAND-IN GAME SERVER. This is not the game's real server: it is a small local program that stands in
 * for the three hosts the client talks to (tServerHost, kServerHost, centerHost) and for the billing
 * and sign-in services, so that the online jobs can run on this machine. It listens on localhost only
 * and keeps its state (accounts, tokens, saves, mail, balances, titles, the arena) in memory while it
 * runs. Billing always answers "unpaid" unless a test sets BillingStandIn.answersPaid.
 *
 * Start: mvn -B -q process-classes exec:exec -Dmain.class=stubs.server.StandInServer (port 8765)
 * It prints the system properties that point the game at it.
 */
package stubs.server

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration
import com.badlogic.gdx.utils.GdxNativesLoader
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.BlankPlatform
import cyridex.gmud.exv2.battle.BattleLog
import cyridex.gmud.exv2.battle.BattleRecord
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.BattleSession
import cyridex.gmud.exv2.battle.BattleStateInfo
import cyridex.gmud.exv2.battle.netbattle.BattleType
import cyridex.gmud.exv2.battle.proc.BattleStart
import cyridex.gmud.exv2.community.ArenaMenuScreen
import cyridex.gmud.exv2.data.GSON
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.expand2.ktapi.KtApiBase
import cyridex.gmud.exv2.expand2.ktapi.ServerExceptionType
import cyridex.gmud.exv2.expand2.ktapi.api.AccountApi
import cyridex.gmud.exv2.expand2.ktapi.api.ArenaApi
import cyridex.gmud.exv2.expand2.ktapi.api.MailApi
import cyridex.gmud.exv2.expand2.ktapi.api.MallApi
import cyridex.gmud.exv2.expand2.ktapi.api.SaveApi
import cyridex.gmud.exv2.expand2.ktapi.model.Mail
import cyridex.gmud.exv2.expand2.ktapi.model.MailAttachments
import org.json.JSONArray
import org.json.JSONObject
import org.nustaq.serialization.FSTConfiguration
import java.io.Serializable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.time.LocalDate
import java.util.Base64
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/** An error answered with one of the client's ServerExceptionType codes. */
class StandInError(message: String, val type: ServerExceptionType = ServerExceptionType.BadRequest) : Exception(message)

/** The billing stand-in: it never takes money. Only a test may make it answer "paid". */
object BillingStandIn {
    @Volatile
    var answersPaid = false
}

class Account(val userid: String, val name: String, val password: String) {
    var yuanbao = 0L
    var honor = 0
    var slots = 3
    var foreverTimes = 0
    var arenaName: String? = null
    var teamLeader: String? = null
    var day: LocalDate = LocalDate.MIN
    var remainingTimes = 0L
    var remainingFailTimes = 0L
    val receipts = ArrayList<String>()
    val boundItems = ArrayList<Pair<Int, String>>()
    val mails = ArrayList<Mail>()
    val titles = ArrayList<Int>()
    val recents = ArrayList<Challenge>()
}

class StoredSave(val saveId: Int, val userid: String, val uuid: String, var name: String, var ver: Int, var json: String)

/** team: the challenger's side; in the team arena the members fight the opponent in turn. */
class Challenge(val id: Int, val arenaId: Int, val challenger: StoredSave, val opponent: StoredSave, val team: List<StoredSave>) {
    @Volatile var result: ArenaApi.ChallengeStatusResultDto? = null
    @Volatile var failure: String? = null
    val recordIds = ArrayList<Int>()
    var title = ""
}

class Order(val id: Int, val userid: String, val yuanbao: Int, val money: Int) {
    var paid = false
}

class StandInServer(port: Int) {
    private val random = SecureRandom()
    private val ids = AtomicInteger(1)
    private val accounts = LinkedHashMap<String, Account>()      // userid -> account
    private val byName = HashMap<String, Account>()
    private val tokens = HashMap<String, String>()                // token -> userid
    private val characters = HashMap<String, String>()            // uuid issued by createChar -> sign
    private val saves = LinkedHashMap<Int, StoredSave>()
    private val rankings = HashMap<Int, ArrayList<Int>>()         // arenaId -> saveIds, best first
    private val challenges = HashMap<Int, Challenge>()
    private val records = HashMap<Int, String>()                  // recordId -> record JSON
    private val orders = HashMap<Int, Order>()
    private val reports = ArrayList<String>()
    private val battles = Executors.newSingleThreadExecutor { Thread(it, BATTLE_THREAD) }
    private val fst: FSTConfiguration by lazy {
        FSTConfiguration.isAndroid = false
        FSTConfiguration.createAndroidDefaultConfiguration()
    }

    /** The charge options a top-up offers: money in fen, yuanbao granted. */
    private val chargeList = listOf(Triple(1, 600, 60), Triple(2, 3000, 300), Triple(3, 9800, 1000))

    val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        executor = Executors.newFixedThreadPool(4)
        createContext("/k/") { ex -> answer(ex) { ktApi(ex) } }
        createContext("/gs/") { ex -> answer(ex) { gmudApi(ex) } }
        createContext("/center/") { ex -> answer(ex) { center(ex) } }
        createContext("/billing/") { ex -> answer(ex) { billing(ex) } }
    }

    val port: Int get() = server.address.port
    val base: String get() = "http://localhost:$port"

    fun start() = server.start()
    fun stop() {
        server.stop(0)
        battles.shutdownNow()
    }

    // ---- plumbing ----

    private class Reply(val status: Int, val type: String, val body: String)

    private fun json(o: Any) = Reply(200, "application/json; charset=utf-8", o.toString())
    private fun html(s: String) = Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><meta charset=\"utf-8\"><body>$s</body></html>")

    private fun answer(ex: HttpExchange, handle: () -> Reply) {
        val reply = try {
            handle()
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, "text/plain; charset=utf-8", e.toString())
        }
        val bytes = reply.body.toByteArray(StandardCharsets.UTF_8)
        ex.responseHeaders.set("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun form(ex: HttpExchange): Map<String, String> {
        val text = ex.requestBody.readBytes().toString(StandardCharsets.UTF_8) +
            (ex.requestURI.rawQuery?.let { "&$it" } ?: "")
        return text.split('&').filter { it.contains('=') }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, StandardCharsets.UTF_8) to URLDecoder.decode(v, StandardCharsets.UTF_8)
        }
    }

    private fun userOf(token: String?): Account =
        tokens[token]?.let { accounts[it] } ?: throw StandInError("登录已过期，请重新登录", ServerExceptionType.TokenExpired)

    private fun newToken(account: Account): String {
        tokens.entries.removeIf { it.value == account.userid }
        val token = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        tokens[token] = account.userid
        return token
    }

    // ---- transport B: KtApi under /k ----

    private fun ktApi(ex: HttpExchange): Reply {
        val path = ex.requestURI.path.removePrefix("/k/").trim('/')
        if (ex.requestMethod == "GET" && path.startsWith("records/")) {
            val record = synchronized(this) { records[path.removePrefix("records/").toIntOrNull()] }
            return record?.let { Reply(200, "application/json; charset=utf-8", it) }
                ?: Reply(404, "text/plain", "no such record")
        }
        val body = ex.requestBody.readBytes()
        val param: JsonObject = if (ex.requestHeaders.getFirst("Content-Type") == "application/octet-stream") {
            GSON.toJsonTree(fst.asObject(body)).asJsonObject
        } else {
            JsonParser.parseString(body.toString(StandardCharsets.UTF_8)).asJsonObject
        }
        val host = ex.requestHeaders.getFirst("Host")?.let { "http://$it" } ?: base
        val out = JsonObject()
        try {
            val data: Serializable = synchronized(this) { kt(path, param, host) }
            out.add("err", null)
            out.addProperty("code", 0)
            out.addProperty("data", GSON.toJson(data))
        } catch (e: StandInError) {
            out.addProperty("err", e.message)
            out.addProperty("code", e.type.code)
            out.add("data", null)
        }
        return Reply(200, "application/json; charset=utf-8", GSON.newBuilder().serializeNulls().create().toJson(out))
    }

    private fun JsonObject.int(k: String) = get(k)?.takeUnless { it.isJsonNull }?.asInt ?: throw StandInError("缺少参数$k")
    private fun JsonObject.str(k: String) = get(k)?.takeUnless { it.isJsonNull }?.asString ?: throw StandInError("缺少参数$k")

    private fun kt(path: String, p: JsonObject, host: String): Serializable {
        when (path) {
            // the endpoints that carry no session
            "mall/goods" -> return MallApi.GetGoodsResultDto(ArrayList(Gmud.wp.filter { it.yuanbao > 0 }
                .map { MallApi.GoodData(it.name, it.id, it.paid, it.yuanbao) }))
            "save/createChar" -> {
                val uuid = java.util.UUID.randomUUID().toString()
                val sign = "C" + p.get("createTime").asLong.toString(36) + "-" + random.nextInt(Int.MAX_VALUE).toString(36)
                characters[uuid] = sign
                return SaveApi.CreateCharResultDto(uuid, sign)
            }
            "arena/challengeStatus" -> {
                val c = challenges[p.int("challengeId")] ?: throw StandInError("挑战不存在")
                c.failure?.let { throw StandInError(it, ServerExceptionType.InternalServerErr) }
                return c.result ?: throw StandInError("战斗尚未结束", ServerExceptionType.TemporarilyUnavailable)
            }
        }
        val a = userOf(p.get("token")?.takeUnless { it.isJsonNull }?.asString)
        val uuid = p.get("uuid")?.asString ?: ""
        refreshDay(a)
        return when (path) {
            "account/query" -> AccountApi.QueryAccountInfoResultDto(
                "账号：${a.name}\n元宝：${a.yuanbao}\n荣誉点：${a.honor}\n存档栏位：${a.slots}")
            "account/yuanbaoReceipts" -> AccountApi.YuanbaoReceiptsResultDto("收支记录", ArrayList(a.receipts))
            "account/recoverYuanbaoItems" -> AccountApi.RecoverYuanbaoItemsResultDto(ArrayList(a.boundItems))
            "account/costScore" -> {
                val amount = p.int("amount")
                if (amount < 0 || a.honor < amount) throw StandInError("荣誉点不足！")
                a.honor -= amount
                KtApiBase.NothingDto()
            }
            "account/querySpecialPrice" -> special(a, p.int("itemId")).let { AccountApi.QuerySpecialPriceResultDto(it.first, it.second) }
            "account/buySpecial" -> {
                val itemId = p.int("itemId")
                val (price, count) = special(a, itemId)
                pay(a, price.toLong(), "购买" + listOf("荣誉点", "存档栏位", "永久挑战次数")[itemId])
                when (itemId) {
                    AccountApi.SPECIAL_SCORE -> a.honor += count
                    AccountApi.SPECIAL_SLOT -> a.slots = count
                    else -> { a.foreverTimes += count; a.remainingTimes += count }
                }
                KtApiBase.NothingDto()
            }
            "mail/list" -> MailApi.GetMailsResultDto(ArrayList(a.mails))
            "mail/claim" -> {
                val mail = a.mails.find { it.id == p.int("mailId") } ?: throw StandInError("邮件不存在或已领取")
                MailApi.ClaimMailResultDto(claim(a, listOf(mail)))
            }
            "mail/claimAll" -> {
                if (a.mails.isEmpty()) throw StandInError("暂无可领取的邮件")
                MailApi.ClaimMailResultDto(claim(a, ArrayList(a.mails)))
            }
            "mall/buy" -> {
                val t = Gmud.wp.getOrNull(p.int("itmid"))?.takeIf { it.yuanbao > 0 } ?: throw StandInError("非出售物品！")
                pay(a, t.yuanbao.toLong(), "购买${t.name}")
                // the code is this stand-in's own order reference
                val code = "MALL%06d".format(ids.getAndIncrement())
                if (t.paid == 2) a.boundItems.add(t.id to code)
                MallApi.BuyGoodResultDto(code, a.yuanbao)
            }
            "save/upload" -> {
                if (uuid.isEmpty() || uuid == "trial") throw StandInError("单机版角色不能使用网络功能")
                val json = p.str("rawJson")
                val name = JsonParser.parseString(json).asJsonObject.getAsJsonObject("mc")?.get("name")?.asString ?: uuid
                val mine = saves.values.filter { it.userid == a.userid }
                val save = mine.find { it.uuid == uuid }?.also { it.name = name; it.ver = p.int("saveVer"); it.json = json }
                    ?: run {
                        if (mine.size >= a.slots) throw StandInError("存档栏位已满（${a.slots}个）")
                        StoredSave(ids.getAndIncrement(), a.userid, uuid, name, p.int("saveVer"), json).also {
                            saves[it.saveId] = it
                            rankings.values.forEach { r -> r.add(it.saveId) }
                        }
                    }
                SaveApi.UploadSaveRespDto(save.saveId)
            }
            "save/list" -> {
                val mine = saves.values.filter { it.userid == a.userid }
                val cloud = mine.filter { it.uuid == uuid }.map { SaveApi.SaveListItem("云存档：${it.name}", 0, it.uuid) }
                SaveApi.ListSaveRespDto(cloud + mine.map { SaveApi.SaveListItem(it.name, it.saveId, it.uuid) })
            }
            "save/download" -> {
                val id = p.int("saveId")
                val want = p.str("downloadUUID")
                val s = saves.values.find { it.userid == a.userid && it.uuid == want && (id == 0 || it.saveId == id) }
                    ?: throw StandInError("存档不存在", ServerExceptionType.SaveNotFound)
                SaveApi.DownloadSaveRespDto(s.ver, s.json)
            }
            "save/delete" -> {
                val s = saves[p.int("saveId")]?.takeIf { it.userid == a.userid } ?: throw StandInError("存档不存在", ServerExceptionType.SaveNotFound)
                saves.remove(s.saveId)
                rankings.values.forEach { it.remove(s.saveId) }
                KtApiBase.NothingDto()
            }
            "save/claimChenghao" -> SaveApi.ClaimChenghaoResultDto(ArrayList(a.titles).also { a.titles.clear() })
            "arena/challengeList" -> {
                val ranking = ranking(p.int("arenaId"))
                ArenaApi.ChallengeListResultDto(ranking.mapIndexedNotNull { rank, id ->
                    saves[id]?.takeIf { it.userid != a.userid }?.let { ArenaApi.ChallengeListItem(id, arenaLabel(it), rank) }
                })
            }
            "arena/startChallenge" -> {
                val arenaId = p.int("arenaId")
                val opponent = saves[p.int("opponentSaveId")] ?: throw StandInError("对手存档不存在", ServerExceptionType.SaveNotFound)
                val own = saves.values.find { it.userid == a.userid && it.uuid == uuid }
                    ?: throw StandInError("请先上传当前角色的存档", ServerExceptionType.SaveNotFound)
                if (opponent.userid == a.userid) throw StandInError("不能挑战自己的存档")
                if (a.remainingTimes <= 0) throw StandInError("今天的挑战次数已用完")
                if (a.remainingFailTimes <= 0) throw StandInError("今天的失败复活次数已用完")
                // the team arena's side: the challenger and the first save of each member of their team
                val members = if (arenaId != 2 || a.arenaName == null) emptyList() else accounts.values
                    .filter { it.teamLeader == a.arenaName }
                    .mapNotNull { m -> saves.values.find { it.userid == m.userid } }
                val c = Challenge(ids.getAndIncrement(), arenaId, own, opponent, listOf(own) + members)
                challenges[c.id] = c
                battles.execute { fight(a, c, host) }
                ArenaApi.StartChallengeResultDto(c.id)
            }
            "arena/qurey" -> {
                val arenaId = p.int("arenaId")
                val ranks = saves.values.filter { it.userid == a.userid }
                    .joinToString("\n") { "${it.name}：第${ranking(arenaId).indexOf(it.saveId) + 1}名" }
                ArenaApi.QueryStatusResultDto(
                    "竞技场名称：${a.arenaName ?: "未设置"}\n" + (if (arenaId == 2) "队长：${a.teamLeader ?: "无"}\n" else "") +
                        "荣誉点：${a.honor}\n今日剩余挑战次数：${a.remainingTimes}\n失败复活次数：${a.remainingFailTimes}\n" +
                        ranks.ifEmpty { "尚未上传存档" })
            }
            "arena/queryBuyTimePrice" -> ArenaApi.QueryBuyChallengeTimePriceResultDto(BUY_TIMES_PRICE, BUY_TIMES_COUNT)
            "arena/buyChallengeTime" -> {
                pay(a, BUY_TIMES_PRICE, "购买挑战次数")
                a.remainingTimes += BUY_TIMES_COUNT
                KtApiBase.NothingDto()
            }
            "arena/queryRecents" -> {
                val arenaId = p.int("arenaId")
                ArenaApi.QueryRecentsResultDto(a.recents.filter { it.arenaId == arenaId }
                    .map { c -> ArenaApi.BattleListItem(c.title, c.id, c.recordIds.joinToString(",") { "$host/k/records/$it" }) })
            }
            "arena/setUniqueName" -> {
                val name = p.str("name").trim()
                if (name.isEmpty()) throw StandInError("名称不能为空")
                if (accounts.values.any { it !== a && it.arenaName == name }) throw StandInError("该名称已被使用")
                a.arenaName = name
                KtApiBase.NothingDto()
            }
            "arena/reportCheat" -> {
                reports.add("${a.userid} 举报 ${p.int("battleId")}：${p.str("reason")}")
                KtApiBase.NothingDto()
            }
            "arena/joinTeam" -> {
                val leader = p.str("teamleaderName")
                if (accounts.values.none { it.arenaName == leader }) throw StandInError("没有这个队长")
                if (leader == a.arenaName) throw StandInError("不能加入自己的队伍")
                a.teamLeader = leader
                KtApiBase.NothingDto()
            }
            "arena/leaveTeam" -> {
                if (a.teamLeader == null) throw StandInError("你不在任何队伍中")
                a.teamLeader = null
                KtApiBase.NothingDto()
            }
            "tower/enter" -> KtApiBase.NothingDto()
            else -> throw StandInError("未知接口：$path")
        }
    }

    private fun refreshDay(a: Account) {
        val today = LocalDate.now()
        if (a.day != today) {
            a.day = today
            a.remainingTimes = DAILY_TIMES + a.foreverTimes.toLong()
            a.remainingFailTimes = DAILY_FAIL_TIMES
        }
    }

    private fun pay(a: Account, price: Long, what: String) {
        if (a.yuanbao < price) throw StandInError("元宝不足！需要${price}元宝，当前${a.yuanbao}元宝。")
        a.yuanbao -= price
        a.receipts.add("$what：-${price}元宝，余额${a.yuanbao}")
    }

    /** (price in yuanbao, count) of AccountApi's special goods. */
    private fun special(a: Account, itemId: Int): Pair<Int, Int> = when (itemId) {
        AccountApi.SPECIAL_SCORE -> 10 to 100
        AccountApi.SPECIAL_SLOT -> 50 * a.slots to a.slots + 1
        AccountApi.SPECIAL_FOREVER_TIMES -> 200 * (a.foreverTimes + 1) to 1
        else -> throw StandInError("没有这种商品")
    }

    private fun claim(a: Account, mails: List<Mail>): MailAttachments {
        var sum = MailAttachments()
        for (m in mails) {
            val att = JsonParser.parseString(m.attachment).asJsonObject
            val one = MailAttachments(att.get("honorPoint")?.asInt ?: 0, att.get("yuanbao")?.asInt ?: 0)
            a.honor += one.honorPoint
            if (one.yuanbao > 0) {
                a.yuanbao += one.yuanbao
                a.receipts.add("邮件${m.title}：+${one.yuanbao}元宝，余额${a.yuanbao}")
            }
            a.mails.remove(m)
            sum = sum.combine(one)
        }
        return sum
    }

    private fun sendMail(to: Account, title: String, content: String, reason: String, att: MailAttachments) {
        val attachment = JsonObject().apply { addProperty("honorPoint", att.honorPoint); addProperty("yuanbao", att.yuanbao) }
        to.mails.add(Mail(title, content, reason, "竞技场", to.userid.toInt(), attachment.toString(), ids.getAndIncrement()).also {
            it.id = ids.getAndIncrement()
        })
    }

    private fun ranking(arenaId: Int) = rankings.getOrPut(arenaId) { ArrayList(saves.keys) }

    private fun arenaLabel(s: StoredSave) = accounts[s.userid]?.arenaName?.let { "$it·${s.name}" } ?: s.name

    // ---- the arena's battles, computed headless on the battle thread ----

    private fun fight(a: Account, c: Challenge, host: String) {
        try {
            val fought = ArrayList<String>()
            var won = false
            for (member in c.team) {
                val p1 = ArenaMenuScreen.parseSavedata(member.ver, member.json).mc
                val p2 = ArenaMenuScreen.parseSavedata(c.opponent.ver, c.opponent.json).mc
                val (w, record) = runBattle(p1, p2)
                fought.add(record)
                won = w
                if (won) break
            }
            synchronized(this) { settle(a, c, won, fought, host) }
        } catch (e: Exception) {
            e.printStackTrace()
            c.failure = "战斗计算失败：$e"
        }
    }

    private fun settle(a: Account, c: Challenge, won: Boolean, fought: List<String>, host: String) {
        val ranking = ranking(c.arenaId)
        var mine = ranking.indexOf(c.challenger.saveId)
        val theirs = ranking.indexOf(c.opponent.saveId)
        var honor = 0
        if (won) {
            a.remainingTimes--
            honor = if (theirs in 0 until mine) 10 else 5
            a.honor += honor
            if (theirs in 0 until mine) {
                ranking[theirs] = c.challenger.saveId
                ranking[mine] = c.opponent.saveId
                mine = theirs
            }
            if (mine == 0 && c.arenaId == 1) championTitle()?.let { if (it !in a.titles) a.titles.add(it) }
        } else {
            a.remainingFailTimes--
        }
        accounts[c.opponent.userid]?.let { d ->
            sendMail(d, "竞技场防守报告", "${arenaLabel(c.challenger)}挑战了你的${c.opponent.name}，" + (if (won) "你失败了。" else "你守住了排名。"),
                "arena", MailAttachments(if (won) 0 else 2, 0))
        }
        c.title = "${c.challenger.name} VS ${c.opponent.name}：" + (if (won) "胜" else "负")
        for (record in fought) {
            val id = ids.getAndIncrement()
            records[id] = record
            c.recordIds.add(id)
        }
        a.recents.add(0, c)
        // arena 1 answers the record itself, the team arena the addresses of its fights
        val recordField = if (c.arenaId == 2) c.recordIds.joinToString(",") { "$host/k/records/$it" } else fought.last()
        c.result = ArenaApi.ChallengeStatusResultDto(recordField, honor, mine, a.remainingTimes, a.remainingFailTimes)
    }

    /** The arena's title for first place: the first title item (kind 6) that no local rule gives. */
    private fun championTitle(): Int? = Gmud.wp.firstOrNull { it.kind == 6 && it.yuanbao == 0 && it.id !in LOCAL_TITLES }?.id

    // ---- transport A: form posts under /gs ----

    private fun gmudApi(ex: HttpExchange): Reply {
        val f = form(ex)
        val api = ex.requestURI.path.removePrefix("/gs/").trim('/')
        return synchronized(this) {
            try {
                json(gmud(api, f))
            } catch (e: StandInError) {
                json(JSONObject().put("state", "err").put("error", e.message))
            }
        }
    }

    private fun gmud(api: String, f: Map<String, String>): JSONObject {
        if (api == "checkToken") {
            val a = userOf(f["token"])
            return JSONObject().put("userid", a.userid).put("token", newToken(a))
        }
        val a = userOf(f["token"])
        return when (api) {
            "newChargelist" -> JSONObject().put("list", JSONArray(chargeList.map { (id, money, yb) ->
                JSONObject().put("id", id.toString()).put("money", money).put("yuanbao", yb).put("message", "到账${yb}元宝")
            }))
            "createCharge1" -> {
                val (_, money, yb) = chargeList.find { it.first.toString() == f["item"] } ?: throw StandInError("没有这个充值项")
                val order = Order(ids.getAndIncrement(), a.userid, yb, money).also { orders[it.id] = it }
                JSONObject().put("order", JSONObject().put("id", order.id))
                    .put("data", JSONObject().put("billingUrl", "$base/billing/pay").put("orderId", order.id.toString())
                        .put("channel", f["channel"] ?: "").put("total", money.toString()))
            }
            "claimRedeemCode" -> throw StandInError("兑换码无效")
            else -> throw StandInError("未知接口：$api")
        }
    }

    // ---- billing stand-in ----

    private fun billing(ex: HttpExchange): Reply {
        val f = form(ex)
        return synchronized(this) {
            val order = orders[f["orderId"]?.toIntOrNull()] ?: return@synchronized json(JSONObject().put("state", "err").put("error", "订单不存在"))
            if (BillingStandIn.answersPaid && !order.paid) {
                order.paid = true
                accounts[order.userid]?.let {
                    it.yuanbao += order.yuanbao
                    it.receipts.add("充值${order.money / 100}元：+${order.yuanbao}元宝，余额${it.yuanbao}")
                }
            }
            json(JSONObject().put("paid", order.paid).put("msg", if (order.paid) "支付成功！" else "订单未支付，未到账。"))
        }
    }

    // ---- sign-in stand-in and pages under /center ----

    private fun center(ex: HttpExchange): Reply {
        val path = ex.requestURI.path.removePrefix("/center").trim('/')
        return when {
            path == "signin" -> {
                val f = form(ex)
                synchronized(this) {
                    try {
                        val a = signIn(f["username"].orEmpty().trim(), f["password"].orEmpty())
                        json(JSONObject().put("userid", a.userid).put("token", newToken(a)))
                    } catch (e: StandInError) {
                        json(JSONObject().put("state", "err").put("error", e.message))
                    }
                }
            }
            path.startsWith("record/") -> {
                val url = String(Base64.getUrlDecoder().decode(path.removePrefix("record/")), StandardCharsets.UTF_8)
                val links = url.split(',').joinToString("<br>") { "<a href=\"$it\">$it</a>" }
                html("<h3>战斗记录</h3>$links")
            }
            path == "usercenter" -> html("<h3>账号中心（本地替身服务器）</h3>账号数：${accounts.size}")
            else -> html("<h3>登录社区（本地替身服务器）</h3>请在游戏中输入用户名和密码登录。")
        }
    }

    /** An unknown name makes a new account; a known one needs its password. */
    private fun signIn(name: String, password: String): Account {
        if (name.isEmpty() || password.isEmpty()) throw StandInError("用户名和密码不能为空", ServerExceptionType.UsernameOrPasswordWrong)
        byName[name]?.let {
            if (it.password != password) throw StandInError("用户名或密码错误", ServerExceptionType.UsernameOrPasswordWrong)
            return it
        }
        val a = Account((10000 + accounts.size).toString(), name, password)
        accounts[a.userid] = a
        byName[name] = a
        sendMail(a, "欢迎来到社区", "欢迎加入，这是你的见面礼。", "welcome", MailAttachments(10, 0))
        return a
    }

    companion object {
        const val DAILY_TIMES = 5L
        const val DAILY_FAIL_TIMES = 3L
        const val BUY_TIMES_PRICE = 20L
        const val BUY_TIMES_COUNT = 5L
        /** Title items NpcMenuScreen already gives by local rules, its own and TalkingScript.s432's. */
        val LOCAL_TITLES = setOf(474, 475, 476, 477, 505, 506, 525, 526, 527, 528, 529, 530, 436, 563, 594) +
            (384..404) + 406 + (478..504) + (507..524) + (578..582)
        const val MAX_STEPS = 200_000
        /** The name of the thread the arena's battles run on, headless. */
        const val BATTLE_THREAD = "stand-in battles"

        /**
         * Runs a battle between two characters with the project's own BattleSession on this thread
         * (headless: one session per thread) and returns whether p1 won and the record as JSON,
         * with p1 and p2 as strings of MainChar JSON as BattleRecord.fromJson reads it.
         */
        fun runBattle(p1: MainChar, p2: MainChar): Pair<Boolean, String> {
            val session = BattleSession(p1, p2, BattleType.RefreshAll)
            BattleScreen.session = session
            try {
                session.log = BattleLog.startLog()
                BattleScreen.setStatus(BattleStart(p1, p2))
                var seen = 0
                var steps = 0
                fun drain() {
                    // headless views are only collected; each one becomes a step of the record
                    while (seen < session.views.size) {
                        val v = session.views[seen++]
                        session.record.addItem(v.str, v.hit, BattleStateInfo.state)
                    }
                }
                while (session.next() && steps++ < MAX_STEPS) drain()
                drain()
                return (session.status == BattleSession.BATTLE_PLAYER1_WIN) to recordJson(session.record)
            } finally {
                BattleScreen.session = null
            }
        }

        fun recordJson(record: BattleRecord): String = JsonObject().apply {
            addProperty("p1", GSON.toJson(record.p1))
            addProperty("p2", GSON.toJson(record.p2))
            add("items", GSON.toJsonTree(record.getItems()))
        }.toString()

        /** Loads the game's data headless (no window, no natives), as the server needs Item data and battles. */
        fun loadGameData() {
            GdxNativesLoader.disableNativesLoading = true
            val done = CountDownLatch(1)
            var failure: Throwable? = null
            HeadlessApplication(object : ApplicationAdapter() {
                override fun create() {
                    try {
                        val game = Game(BlankPlatform())
                        game.create()
                        game.loadData()
                        Gmud.mc = MainChar()
                    } catch (t: Throwable) {
                        failure = t
                    } finally {
                        done.countDown()
                    }
                }
            }, HeadlessApplicationConfiguration().apply { updatesPerSecond = 1 })
            done.await()
            failure?.let { throw IllegalStateException("game data did not load", it) }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            loadGameData()
            val s = StandInServer(Integer.getInteger("gmud.standin.port", 8765))
            s.start()
            println("Stand-in game server on ${s.base} (localhost only). Start the game with:")
            println("  -Dgmud.tServerHost=${s.base}/gs/ -Dgmud.kServerHost=${s.base}/k -Dgmud.centerHost=${s.base}/center")
        }
    }
}
