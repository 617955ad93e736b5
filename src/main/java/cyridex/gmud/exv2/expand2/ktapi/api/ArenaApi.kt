/*
 * Declares the arena endpoints, each pairing a request path with a parameter class and a result
 * class for KtApi. A challenge runs through three calls in order. challengeList yields opponents'
 * save ids. startChallenge takes one of those ids and returns a challengeId. challengeStatus takes
 * that id and returns the battle record, honor gained and new rank. The other endpoints cover
 * arena status, buying challenge attempts, recent battles, naming, cheat reports and teams.
 */
package cyridex.gmud.exv2.expand2.ktapi.api

import java.io.Serializable
import cyridex.gmud.exv2.expand2.ktapi.BaseApiFactory
import cyridex.gmud.exv2.expand2.ktapi.KtApi
import cyridex.gmud.exv2.expand2.ktapi.KtApiBase

/**
 * 竞技场接口
 */
object ArenaApi : BaseApiFactory("arena") {
    class ChallengeListItem(val saveId: Int, val name: String, val rank: Int) : Serializable
    class ChallengeListParamDto(val arenaId: Int = 1) : KtApiBase.BaseParamDto()
    class ChallengeListResultDto(val list: List<ChallengeListItem>) : Serializable

    val challengeList = KtApi("/arena/challengeList", ChallengeListParamDto::class, ChallengeListResultDto::class)


    /**
     * opponentSaveId has no default and comes from a ChallengeListItem.saveId, while arenaId
     * defaults to 1 as in the list request.
     */
    class StartChallengeParamDto(val arenaId: Int = 1, val opponentSaveId: Int) : KtApiBase.BaseParamDto()
    class StartChallengeResultDto(val challengeId: Int) : Serializable

    /**
     * 开始战斗
     */
    val startChallenge = KtApi("/arena/startChallenge", StartChallengeParamDto::class, StartChallengeResultDto::class)

    class ChallengeStatusParamDto(val challengeId: Int) : Serializable
    class ChallengeStatusResultDto(val recordJson: String, val honorAdded: Int, val newRank: Int, val remainingTimes: Long = 0, val remainingFailTimes: Long = 0) : Serializable

    /**
     * 获取战斗结果
     */
    val challengeStatus = KtApi("/arena/challengeStatus", ChallengeStatusParamDto::class, ChallengeStatusResultDto::class)

    /**
     * Unlike the list parameters, arenaId has no default here, so the caller must always give it.
     */
    class QueryStatusParamDto(val arenaId: Int) : KtApiBase.BaseParamDto()
    class QueryStatusResultDto(val statusStr: String) : Serializable

    val queryStatus = KtApi("/arena/qurey", QueryStatusParamDto::class, QueryStatusResultDto::class)

    class QueryBuyChallengeTimePriceResultDto(val yuanbao: Long, val timeCount: Long) : Serializable

    val queryBuyChallengeTimePrice = KtApi("/arena/queryBuyTimePrice", KtApiBase.BaseParamDto::class, QueryBuyChallengeTimePriceResultDto::class)

    val buyChallengeTime = KtApi("/arena/buyChallengeTime", KtApiBase.BaseParamDto::class, KtApiBase.NothingDto::class)

    class BattleListItem(val title: String, val id: Int, val recordUrl: String) : Serializable
    class QueryRecentsResultDto(val list: List<BattleListItem>) : Serializable

    /**
     * Reuses the challenge list parameters, so a request built without an arenaId targets arena 1.
     */
    val queryRecents = KtApi("/arena/queryRecents", ChallengeListParamDto::class, QueryRecentsResultDto::class)

    class SetUniqueNameParamDto(val name: String) : KtApiBase.BaseParamDto()

    val setUniqueName = KtApi("/arena/setUniqueName", SetUniqueNameParamDto::class, KtApiBase.NothingDto::class)

    class ReportCheatParamDto(val arenaId: Int, val battleId : Int, val reason: String): KtApiBase.BaseParamDto()

    val reportCheat = KtApi("/arena/reportCheat", ReportCheatParamDto::class, KtApiBase.NothingDto::class)

    class JoinTeamParamDto(val teamleaderName: String) : KtApiBase.BaseParamDto()

    /**
     * Declared through the factory's API delegate with only the parameter and result types, and no
     * explicit path string.
     */
    val joinTeam by API<JoinTeamParamDto, KtApiBase.NothingDto>()

    val leaveTeam by API<KtApiBase.BaseParamDto, KtApiBase.NothingDto>()
}
