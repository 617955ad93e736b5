/*
 * Declares the shop endpoints: getGoods returns each good's name, id, limit and price, and buyGood
 * takes a GoodData id as itmid.
 */
package cyridex.gmud.exv2.expand2.ktapi.api

import java.io.Serializable
import cyridex.gmud.exv2.expand2.ktapi.KtApi
import cyridex.gmud.exv2.expand2.ktapi.KtApiBase

/**
 * 商城接口
 */
object MallApi {

    class GoodData(val name: String, val id: Int, val limit: Int, val price: Int): Serializable
    class GetGoodsResultDto(val list: ArrayList<GoodData>) : Serializable

    /**
     * 获取商品
     */
    val getGoods = KtApi("/mall/goods", KtApiBase.NothingDto::class, GetGoodsResultDto::class)

    class BuyGoodParamDto(val itmid: Int) : KtApiBase.BaseParamDto()
    class BuyGoodResultDto(val itmCode: String, val ybAfter: Long) : Serializable
    /**
     * 购买商品
     */
    val buyGood = KtApi("/mall/buy", BuyGoodParamDto::class, BuyGoodResultDto::class)
}
