/*
 * Declares the account endpoints as KtApi values, each pairing a path with a parameter class and a
 * result class. Some endpoints are built once from fixed path strings. The others are property
 * delegates that build the path from the factory's path and the property name.
 */
package cyridex.gmud.exv2.expand2.ktapi.api

import java.io.Serializable
import kotlin.properties.ReadOnlyProperty

import cyridex.gmud.exv2.expand2.ktapi.BaseApiFactory
import cyridex.gmud.exv2.expand2.ktapi.KtApi
import cyridex.gmud.exv2.expand2.ktapi.KtApiBase

object AccountApi : BaseApiFactory("account") {
    const val SPECIAL_SCORE = 0
    const val SPECIAL_SLOT = 1
    const val SPECIAL_FOREVER_TIMES = 2

    /**
     * Sends only the base parameters and expects a single message string back.
     */
    val queryAccountInfo = KtApi("account/query", KtApiBase.BaseParamDto::class, QueryAccountInfoResultDto::class)
    class QueryAccountInfoResultDto(val message: String) : Serializable

    /**
     * These fixed endpoints write the "account/" prefix out by hand, so changing the constructor
     * argument does not change their paths.
     */
    val yuanbaoReceipts = KtApi("account/yuanbaoReceipts", KtApiBase.BaseParamDto::class, YuanbaoReceiptsResultDto::class)
    class YuanbaoReceiptsResultDto(val title: String, val contents: List<String>) : Serializable

    val recoverYuanbaoItems = KtApi("account/recoverYuanbaoItems", KtApiBase.BaseParamDto::class, RecoverYuanbaoItemsResultDto::class)
    class RecoverYuanbaoItemsResultDto(val list: List<Pair<Int, String>>) : Serializable

    // Delegated endpoints take their action from the property name and are rebuilt on each access.
    val costScore by ReadOnlyProperty<BaseApiFactory, KtApi<CostScoreParamDto, KtApiBase.NothingDto>> { thisRef, property ->
        KtApi(thisRef.path + "/" + property.name, CostScoreParamDto::class, KtApiBase.NothingDto::class)
    }
    /**
     * Extends BaseParamDto, so it sends the base fields along with amount and reason.
     */
    class CostScoreParamDto(val amount: Int, val reason: String) : KtApiBase.BaseParamDto()

    val querySpecialPrice by ReadOnlyProperty<BaseApiFactory, KtApi<QuerySpecialPriceParamDto, QuerySpecialPriceResultDto>> { thisRef, property ->
        KtApi(thisRef.path + "/" + property.name, QuerySpecialPriceParamDto::class, QuerySpecialPriceResultDto::class)
    }
    class QuerySpecialPriceParamDto(val itemId: Int) : KtApiBase.BaseParamDto()
    class QuerySpecialPriceResultDto(val price: Int, val count: Int) : Serializable

    val buySpecial by ReadOnlyProperty<BaseApiFactory, KtApi<BuySpecialParamDto, KtApiBase.NothingDto>> { thisRef, property ->
        KtApi(thisRef.path + "/" + property.name, BuySpecialParamDto::class, KtApiBase.NothingDto::class)
    }
    class BuySpecialParamDto(val itemId: Int) : KtApiBase.BaseParamDto()
}
