/*
 * Drives the client's online features end to end. Each test makes a network character, signs in by
 * queueing a name and password for text input, presses menu entries on the real screens and waits
 * until the top screen shows an expected text. The companion's setup points the three server host
 * properties at a StandInServer on a free port and installs a DesktopPlatform in the game. It also
 * wraps Gdx.app so the client sees a desktop app while the server's battle thread sees a headless
 * one, and stop puts all of this back. Posted work runs only when pump calls executeRunnables, so
 * each asynchronous step must be followed by a pump or waitFor.
 */
package cyridex.gmud.exv2.community

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.mock.input.MockInput
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.GameHarness
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.battle.BattleReplay
import cyridex.gmud.exv2.data.isSinglePlayerMode
import cyridex.gmud.exv2.desktop.DesktopPlatform
import cyridex.gmud.exv2.expand.ChooseModeScreen
import cyridex.gmud.exv2.expand.GeneralMenuScreen
import cyridex.gmud.exv2.expand.PollingScreen
import cyridex.gmud.exv2.expand2.ktapi.KtApiBase
import cyridex.gmud.exv2.expand2.ktapi.ServerException
import cyridex.gmud.exv2.expand2.ktapi.ServerExceptionType
import cyridex.gmud.exv2.expand2.ktapi.api.AccountApi
import cyridex.gmud.exv2.expand2.ktapi.api.ArenaApi
import cyridex.gmud.exv2.ui.CreatingScreen
import cyridex.gmud.exv2.ui.LockedScreen
import cyridex.gmud.exv2.ui.NotificationScreen
import cyridex.gmud.exv2.ui.NpcMenuScreen
import cyridex.gmud.exv2.ui.TalkingScreen
import cyridex.gmud.exv2.ui.TalkingWindow
import cyridex.gmud.exv2.ui.core.ButtonControlledScreen
import cyridex.gmud.exv2.ui.core.MenuScreen
import cyridex.gmud.exv2.ui.core.NewButton
import cyridex.gmud.exv2.ui.core.ScrollableMenuScreen
import cyridex.gmud.exv2.ui.core.YesNoScreen
import kotlinx.coroutines.launch
import ktx.async.KtxAsync
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import stubs.server.BillingStandIn
import stubs.server.StandInServer
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch

/**
 * The online jobs (JOBS.md 22-29) through the client's screens and APIs against a StandInServer on a
 * free localhost port, pointed at by DesktopPlatform's hosts. The test thread is the game's main
 * thread: it runs the posted runnables itself.
 */
class OnlineJobsTest {

    /**
     * State set up once for the whole class by the static start and torn down by stop, so every
     * test shares one server, one platform and one answer queue.
     */
    companion object {
        private lateinit var server: StandInServer
        private lateinit var app: HeadlessApplication
        /**
         * Typed as Any because it is only read and written back through reflection.
         */
        private lateinit var oldPlatform: Any
        /**
         * Answers are taken in the order they were added, one per text prompt; the queue is never
         * cleared, so an answer a test leaves unused is given to the next prompt, even in a later
         * test.
         */
        private val answers = ConcurrentLinkedQueue<String>()
        /** Closed, it holds the stand-in's battle thread before its battle starts. */
        @Volatile
        private var battleGate = CountDownLatch(0)
        /**
         * Reads the harness's game on each access rather than caching it.
         */
        private val game: Game get() = GameHarness.game

        @BeforeClass
        @JvmStatic
        fun start() {
            // Read only for its side effect: the harness's game must be in place before Gdx.app is
            // cast to HeadlessApplication on the next line.
            game
            // The real headless app: the proxy forwards every call but getType to it, and pump
            // runs its queued runnables.
            app = Gdx.app as HeadlessApplication
            // The client's screens need a graphical app; the stand-in's battles run headless.
            Gdx.app = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Application::class.java)) { _, m, args ->
                if (m.name == "getType") {
                    // Only the thread named StandInServer.BATTLE_THREAD is held by the gate. With
                    // the default latch of count 0 the await returns at once, so the gate only
                    // matters after the arena test sets a latch of count 1.
                    if (Thread.currentThread().name == StandInServer.BATTLE_THREAD) {
                        battleGate.await()
                        Application.ApplicationType.HeadlessDesktop
                    } else Application.ApplicationType.Desktop
                } else m.invoke(app, *(args ?: emptyArray()))
            } as Application
            // Text input answers from the queue, or cancels.
            Gdx.input = object : MockInput() {
                // The queue is polled here, on whichever thread the screen asks from, and the
                // listener is called straight away rather than later.
                override fun getTextInput(l: Input.TextInputListener, title: String?, text: String?, hint: String?) {
                    answers.poll()?.let { l.input(it) } ?: l.canceled()
                }

                // The keyboard-type overload delegates, so both forms of prompt consume the same
                // queue.
                override fun getTextInput(l: Input.TextInputListener, title: String?, text: String?, hint: String?,
                                          type: Input.OnscreenKeyboardType?) = getTextInput(l, title, text, hint)
            }
            // Must run before any KtxAsync.launch in await; the coroutines it starts resume
            // through runnables posted to Gdx.app, which only run when pump executes them.
            KtxAsync.initiate()
            // Port 0 lets the system pick a free port; server.base then carries the address
            // actually used for the host properties.
            server = StandInServer(0).apply { start() }
            // The hosts are given as system properties and set before the new DesktopPlatform is
            // installed in the game.
            System.setProperty("gmud.tServerHost", server.base + "/gs/")
            System.setProperty("gmud.kServerHost", server.base + "/k")
            System.setProperty("gmud.centerHost", server.base + "/center")
            // The platform is a private field of Game, so it is swapped by reflection and the old
            // value is kept for stop.
            val field = Game::class.java.getDeclaredField("platform").apply { isAccessible = true }
            oldPlatform = field.get(game)
            field.set(game, DesktopPlatform())
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            // Undoes start: stops the server, then restores the platform field and the real
            // Gdx.app.
            server.stop()
            Game::class.java.getDeclaredField("platform").apply { isAccessible = true }.set(game, oldPlatform)
            Gdx.app = app
            // Leaves no signed-in session behind for whatever runs after this class.
            GmudSession.currentSession = EmptySession
        }
    }

    /**
     * A getter, so each pump condition sees the screen on top at the moment it is checked.
     */
    private val top get() = game.currentScreen

    /** Runs the main thread's runnables until [done] holds. */
    private fun pump(what: String, done: () -> Boolean) {
        // Thirty seconds per wait; on timeout the message names the step, the top screen and its
        // text, which is empty for screens shown does not read.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out: $what; on top: $top ${shown()}" }
            // Runs on the test thread whatever the client and KtxAsync posted; the 5 ms sleep
            // leaves time for the server threads between rounds.
            app.executeRunnables()
            Thread.sleep(5)
        }
    }

    /** The text the top screen shows. */
    private fun shown(): String = when (val s = top) {
        is NotificationScreen -> NotificationScreen::class.java.getDeclaredField("text").apply { isAccessible = true }.get(s) as String
        is TalkingScreen -> (TalkingScreen::class.java.getDeclaredField("window").apply { isAccessible = true }.get(s) as TalkingWindow).s
        else -> ""
    }

    /** Puts the cursor on entry [i] and presses Enter, as the player does. */
    private fun ButtonControlledScreen.choose(i: Int) {
        // Only the two menu types get a cursor; any other ButtonControlledScreen, such as
        // YesNoScreen, ignores i and just receives Enter on its current choice.
        when (this) {
            is MenuScreen -> cursor = i
            is ScrollableMenuScreen -> cursor = i
        }
        onButtonClick(NewButton.NB_ENTER)
    }

    /**
     * A substring match on the top screen's text, so a longer notice that contains the text also
     * ends the wait.
     */
    private fun waitFor(text: String) = pump("\"$text\"") { shown().contains(text) }

    /**
     * Runs a suspend call on the main-thread coroutines and pumps until it ends. runCatching keeps
     * a failure such as a ServerException, and getOrThrow rethrows it here on the test thread.
     */
    private fun <T> await(block: suspend () -> T): T {
        var result: Result<T>? = null
        KtxAsync.launch { result = runCatching { block() } }
        pump("call") { result != null }
        return result!!.getOrThrow()
    }

    /** Signs in through the community menu's login, which DesktopPlatform sends to the sign-in. */
    private fun signIn(name: String): GmudSession {
        // Sign-in counts as done once currentSession is a different object, compared by identity,
        // not by content.
        val before = GmudSession.currentSession
        // Two answers in prompt order: the account name, then a password made from it.
        answers += listOf(name, "pw-$name")
        // Entry 0 of the community menu for an empty session starts the login.
        CommunityOtherScreen(EmptySession).choose(0)
        pump("login") { GmudSession.currentSession !== before }
        return GmudSession.currentSession
    }

    /** A network character made by the mode choice's network mode. */
    private fun networkChar(name: String) {
        // The character is reset, made through network mode, and the CreatingScreen it leads to is
        // popped once it appears.
        GameHarness.freshMc(name)
        ChooseModeScreen(name).choose(0)
        pump("createChar") { top is CreatingScreen }
        game.popScreen()
        assertFalse(isSinglePlayerMode())
        Gmud.mc.name = name
    }

    @Test
    fun communityAccountLogsInChecksTheTokenAndLogsOut() {
        networkChar("张三")
        val session = signIn("alice")
        assertFalse(session.isEmpty)
        // check reports its result through the callback, after runnables run; null until then is
        // what the pump waits on.
        var checked: GmudSession? = null
        GmudSession.check { checked = it }
        pump("token check") { checked != null }
        // the token is rotated and kept
        assertEquals(session.userid, checked!!.userid)
        // A different token with the same user id shows the token was rotated on the check.
        assertNotEquals(session.token, checked!!.token)
        // The same login entry on a signed-in session only shows a notice.
        CommunityOtherScreen(checked!!).choose(0)
        waitFor("你已经登陆！")
        CommunityOtherScreen(checked!!).choose(1)
        waitFor("注销成功！")
        assertTrue(GmudSession.currentSession.isEmpty)
        // a token the server no longer knows gives an empty session
        checked = null
        // Restores the session with the token from before rotation, which the server no longer
        // accepts.
        GmudSession(session.userid, session.token).let { GmudSession.currentSession = it }
        GmudSession.check { checked = it }
        pump("old token") { checked != null }
        assertTrue(checked!!.isEmpty)
        // a KtApi call with it is answered TokenExpired and yields null
        val e = runCatching { await { AccountApi.queryAccountInfo.call(KtApiBase.BaseParamDto()) } }.exceptionOrNull()
        assertEquals(ServerExceptionType.TokenExpired, (e as ServerException).code)
        // Signs out so the next test's sign-in starts from an empty session.
        GmudSession.logout()
    }

    @Test
    fun mallSellsOnlyForYuanbaoAndRefusesRedeemCodes() {
        networkChar("李四")
        val session = signIn("bob")
        val mall = MallScreen(session)
        mall.choose(0)
        pump("goods") { top is ConsumeScreen }
        val goods = top as ConsumeScreen
        // Picks the first listed good whose template has paid equal to 2; the account starts with
        // no yuanbao, so the first purchase is refused and nothing is given.
        val good = goods.items.first { Gmud.wp[it.id].paid == 2 }
        goods.choose(goods.items.indexOf(good))
        waitFor("元宝不足")
        assertFalse(Gmud.mc.have(good.id))
        // a top-up that billing reports paid (only a test may make it so) credits the account
        BillingStandIn.answersPaid = true
        // The finally resets the billing answer even when a wait times out, so later tests see
        // unpaid orders again.
        try {
            mall.choose(1)
            pump("charge list") { top is NewChargeScreen }
            (top as NewChargeScreen).choose(2)
            pump("payment menu") { top is GeneralMenuScreen && top !is NewChargeScreen }
            (top as GeneralMenuScreen).choose(0)
            waitFor("支付成功")
        } finally {
            BillingStandIn.answersPaid = false
        }
        goods.choose(goods.items.indexOf(good))
        // The expected balance assumes the top-up credited 1000 yuanbao: for a price of 300 the
        // notice would read 700.
        waitFor("购买成功！购买后元宝数${1000 - good.price}")
        assertTrue(Gmud.mc.have(good.id))
        // the server's code passes the anti-cheat check
        Gmud.mc.inventory.filter { it.id == good.id }.forEach { it.antiCheatCheck() }
        // a bound item lost is restored
        Gmud.mc.drop(good.id, 1)
        // Entry 4 restores the bound item dropped just above.
        mall.choose(4)
        waitFor("操作成功！")
        assertTrue(Gmud.mc.have(good.id))
        // Receipts open as a separate menu; the check only needs it to be a GeneralMenuScreen
        // other than the goods list.
        mall.choose(3)
        pump("receipts") { top is GeneralMenuScreen && top !is ConsumeScreen }
        mall.choose(2)
        waitFor("元宝：${1000 - good.price}")
        // Queued before entry 5, whose prompt takes it as the redeem code.
        answers += "CODE-1234"
        mall.choose(5)
        waitFor("兑换码无效")
    }

    @Test
    fun topUpMakesAnOrderThatBillingLeavesUnpaid() {
        // Charge entry 0 with billing left unpaid: the order is made but the balance shown
        // afterwards stays 0.
        networkChar("王五")
        val session = signIn("carol")
        MallScreen(session).choose(1)
        pump("charge list") { top is NewChargeScreen }
        (top as NewChargeScreen).choose(0)
        pump("payment menu") { top is GeneralMenuScreen && top !is NewChargeScreen }
        (top as GeneralMenuScreen).choose(0)
        waitFor("订单未支付")
        MallScreen(session).choose(2)
        waitFor("元宝：0")
    }

    @Test
    fun mailboxClaimsOneAndAll() {
        networkChar("赵六")
        signIn("dave")
        CommunityOtherScreen(GmudSession.currentSession).choose(3)
        pump("mails") { top is MailboxScreen }
        // Entry 1 of the mailbox claims a single mail; afterwards the reopened box shows it is
        // empty.
        top.let { it as MailboxScreen }.choose(1)
        waitFor("荣誉点： 10")
        CommunityOtherScreen(GmudSession.currentSession).choose(3)
        waitFor("暂无内容！")
        // claiming all with nothing left is refused and closes the box
        val box = MailboxScreen(listOf())
        // An empty mailbox built directly, so claiming all has nothing to take.
        box.choose(0)
        waitFor("暂无可领取的邮件")
    }

    @Test
    fun blackShopSellsForHonourAndTitlesAreClaimed() {
        networkChar("孙七")
        signIn("erin")
        CommunityOtherScreen(GmudSession.currentSession).choose(3)
        pump("mails") { top is MailboxScreen }
        (top as MailboxScreen).choose(0)
        waitFor("荣誉点： 10")
        game.data.blackshopRefreshRound = 0
        // The menu entry is found by its binding value, so the index follows the menu's layout.
        NpcMenuScreen(369).choose(NpcMenuScreen.binding.indexOf(15))
        pump("black shop") { top is BlackShopScreen }
        val contents = game.data.blackShopContent
        // 10 honour points buy the cheapest good but not the dearest
        val dear = contents.indexOf(contents.maxByOrNull { Gmud.wp[it].scoreCost })
        val dearId = contents[dear]
        (top as BlackShopScreen).choose(dear)
        // the server's refusal, then the shop's own notice
        waitFor("未知错误")
        assertFalse(Gmud.mc.have(dearId))
        val cheap = contents.indexOf(contents.minByOrNull { Gmud.wp[it].scoreCost })
        val cheapId = contents[cheap]
        NpcMenuScreen(369).choose(NpcMenuScreen.binding.indexOf(15))
        pump("black shop") { top is BlackShopScreen }
        (top as BlackShopScreen).choose(cheap)
        waitFor("购买成功！")
        assertTrue(Gmud.mc.have(cheapId))
        // titles: the local rules give theirs, then the server's list is claimed
        game.data.stat_kills = 1
        val before = Gmud.mc.inventory.map { it.id }
        NpcMenuScreen(432).choose(NpcMenuScreen.binding.indexOf(17))
        // The claim has no text to wait for, so this waits at least one second and until no
        // LockedScreen is left in the scene.
        val end = System.currentTimeMillis() + 1000
        pump("titles") { System.currentTimeMillis() > end && game.scene.none { it is LockedScreen } }
        assertTrue(Gmud.mc.have(477))
        // what the claim gives (TalkingScript.s432's too) are titles
        assertTrue(Gmud.mc.inventory.filter { it.id !in before }.all { it.kind == 6 })
    }

    @Test
    fun arenaFightsUploadedSavesAndReplaysTheStoredRecord() {
        // the defender
        networkChar("守擂")
        // The defender uploads its save first, so the challenger's opponent list has an entry.
        val defender = signIn("frank")
        ArenaMenuScreen(defender).choose(2)
        waitFor("上传成功！")
        // the challenger
        networkChar("攻擂")
        val me = signIn("grace")
        val arena = ArenaMenuScreen(me)
        arena.choose(2)
        waitFor("上传成功！")
        arena.choose(0)
        pump("opponents") { top is GeneralMenuScreen && top !is ArenaMenuScreen }
        // The gate is closed before the challenge is made, so the server's battle thread blocks in
        // getType and the challenge stays pending.
        battleGate = CountDownLatch(1)
        (top as GeneralMenuScreen).choose(0)
        pump("polling") { top is PollingScreen }
        val polling = top as PollingScreen
        // while the battle is pending the answer is TemporarilyUnavailable and the poll goes on
        polling.update(3f)
        val end = System.currentTimeMillis() + 1000
        pump("a pending poll") { System.currentTimeMillis() > end }
        assertTrue(top === polling)
        // an unknown challenge is another error: it ends the poll with the server's message
        val unknown = runCatching { await { ArenaApi.challengeStatus.call(ArenaApi.ChallengeStatusParamDto(-1)) } }
        assertEquals(ServerExceptionType.BadRequest, (unknown.exceptionOrNull() as ServerException).code)
        // Releasing the gate lets the held battle run to its end.
        battleGate.countDown()
        // the polling screen's frames go on until the result's replay is up
        pump("result") {
            // Frames are fed only while the polling screen is on top; once something replaces it,
            // only the check for BattleReplay remains.
            if (top === polling) polling.update(0.01f)
            top is BattleReplay
        }
        game.popScreen()
        assertTrue(shown().startsWith("挑战"))
        // the stored record is listed and replayed from its address
        arena.choose(5)
        pump("records") { top is GeneralMenuScreen && top !is ArenaMenuScreen }
        (top as GeneralMenuScreen).choose(0)
        pump("record menu") { top is RecordMenuScreen }
        (top as RecordMenuScreen).choose(0)
        pump("stored replay") { top is BattleReplay }
        game.popScreen()
        arena.choose(1)
        pump("status") { shown().contains("荣誉点") }
        // delete the own save
        arena.choose(4)
        pump("delete list") { top is GeneralMenuScreen && top !is ArenaMenuScreen }
        (top as GeneralMenuScreen).choose(0)
        (top as YesNoScreen).choose(0)
        waitFor("删除成功！")
        // buying more challenges needs yuanbao
        arena.choose(6)
        pump("price") { top is YesNoScreen }
        (top as YesNoScreen).choose(0)
        waitFor("元宝不足")
    }

    @Test
    fun teamArenaJoinsALeaderByArenaName() {
        networkChar("队长")
        // Entry 11 prompts for an arena name, answered from the queue.
        ArenaMenuScreen(signIn("henry")).apply { answers += "铁卫"; choose(11) }
        waitFor("设置成功！")
        networkChar("队员")
        val member = ArenaMenuScreen(signIn("ivy"))
        // The second character asks for the same name, which is already taken.
        answers += "铁卫"
        member.choose(11)
        waitFor("该名称已被使用")
        member.choose(12)
        pump("team arena") { top is GeneralMenuScreen && top !is ArenaMenuScreen }
        val team = top as GeneralMenuScreen
        answers += "铁卫"
        // Joining prompts for the leader's arena name, and the team info then names that leader.
        team.choose(2)
        waitFor("加入成功！")
        team.choose(1)
        waitFor("队长：铁卫")
        team.choose(3)
        waitFor("离开队伍成功！")
        // Leaving a second time is refused, since the first leave took the member out.
        team.choose(3)
        waitFor("你不在任何队伍中")
    }
}
