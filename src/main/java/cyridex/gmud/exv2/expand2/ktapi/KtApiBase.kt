package cyridex.gmud.exv2.expand2.ktapi

import java.io.Serializable
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.community.GmudSession
import cyridex.gmud.exv2.data.SaveData

object KtApiBase {
    /**
     * The session fields every KtApi body carries, the same ones Network.initParams sends in a form
     * post; they are read when the dto is built.
     */
    open class BaseParamDto() : Serializable {
        val mid: String = "0"
        val uuid: String = Gmud.mc.uuid
        val userid: String = GmudSession.currentSession.userid
        val token: String = GmudSession.currentSession.token
        val ver: String = SaveData.getInstance().ver.toString()
        val vc: String = 2021010402.toString()
        val platform: String = Gmud.platformName
    }

    class NothingDto() : Serializable
}
