/*
 * Declares a single tower endpoint, enter, through the factory's API delegate.
 */
package cyridex.gmud.exv2.expand2.ktapi.api

import cyridex.gmud.exv2.expand2.ktapi.BaseApiFactory
import cyridex.gmud.exv2.expand2.ktapi.KtApiBase

object MonsterTowerApi : BaseApiFactory("tower") {

    val enter by API<KtApiBase.BaseParamDto, KtApiBase.NothingDto>()

}
