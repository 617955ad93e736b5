/*
 * Creates an API factory named netbattle that declares no endpoints of its own.
 */
package cyridex.gmud.exv2.expand2.ktapi.api

import cyridex.gmud.exv2.expand2.ktapi.BaseApiFactory

object NetBattleApi : BaseApiFactory("netbattle")
