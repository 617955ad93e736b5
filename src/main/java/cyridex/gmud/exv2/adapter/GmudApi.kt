package cyridex.gmud.exv2.adapter

import cyridex.gmud.exv2.Platform
import cyridex.gmud.exv2.data.pathJoin

/**
 * The form-post endpoints of the game server; each one's path is its name under tServerHost.
 */
enum class GmudApi {
    checkToken,
    newChargelist,
    createCharge1,
    claimRedeemCode;

    val url: String get() = pathJoin(Platform.instance.tServerHost, name)
}
