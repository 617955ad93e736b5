/*
 * Wraps libGDX HTTP requests in callback and coroutine forms, plus helpers for the login session
 * and account calls. Callers usually enter through postLockedAsync, which calls postLocked, which
 * calls post. postLocked shows a LockedScreen lock while the request runs and sorts the server's
 * JSON reply into an error message, a code and a data object. The async wrappers turn that
 * callback into a suspend result: any error message becomes a notification and the result is null.
 * The session helpers keep GmudSession.currentSession and the "session" preference in step.
 */
package cyridex.gmud.exv2.adapter

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Net
import com.badlogic.gdx.net.HttpParametersUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import ktx.async.KtxAsync
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.Platform
import cyridex.gmud.exv2.Settings
import cyridex.gmud.exv2.community.GmudSession
import cyridex.gmud.exv2.data.GSON
import cyridex.gmud.exv2.data.SaveData
import cyridex.gmud.exv2.data.pushNotification
import cyridex.gmud.exv2.expand2.ktapi.api.AccountApi
import cyridex.gmud.exv2.ui.LockedScreen
import org.json.JSONObject

object Network {
    const val CODE_NO_RESULT = 12540
    /**
     * Suspends until a GET finishes and returns the body for status 200 or 201. Any other outcome
     * returns null, with a notification for HTTP errors and failures. The lock is taken before
     * suspending, and each listener callback releases it.
     */
    suspend fun getLockedAsync(url: String, lockmsg : String = "正在联网"): String? {
        Mylog.d("GET $url")
        val lock = LockedScreen.lock(lockmsg)
        return suspendCoroutine {cont->
            val request = Net.HttpRequest(Net.HttpMethods.GET)
            request.url = url
            Gdx.net.sendHttpRequest(request, object : Net.HttpResponseListener {
                // Set once handleHttpResponse has resumed the continuation, so a later cancelled
                // callback for the same request returns without resuming a second time.
                private var resulted = false
                override fun handleHttpResponse(httpResponse: Net.HttpResponse?) {
                    if(resulted) return
                    LockedScreen.unLock(lock)
                    if (httpResponse == null || (httpResponse.status.statusCode != 200 && httpResponse.status.statusCode != 201)) {
                        pushNotification("网络错误", false)
                        cont.resume(null)
                        resulted = true
                    } else {
                        val result = httpResponse.resultAsString
                        cont.resume(result)
                        resulted = true
                    }
                }

                override fun failed(t: Throwable?) {
                    LockedScreen.unLock(lock)
                    val msg = t?.message ?: "未知错误"
                    pushNotification(msg, false)
                    cont.resume(null)
                }

                override fun cancelled() {
                    LockedScreen.unLock(lock)
                    if(resulted) return
                    cont.resume(null)
                }
            })
        }
    }
    /**
     * Sends a POST with a 15 second timeout. The callback gets either an error string with an
     * empty JSONObject, or null with the parsed response body. Only statuses 200 and 201 count as
     * success.
     */
    fun post(url: String, params: Map<String, String>, json : Boolean = false, onResult: (String?, JSONObject) -> Unit) {
        val request = Net.HttpRequest(Net.HttpMethods.POST)
        request.url = url
        // With json set, params {"a":"1"} are sent as the JSON text {"a":"1"}; otherwise they are
        // form-encoded as a=1.
        request.content = if(json)JSONObject(params).toString() else HttpParametersUtils.convertHttpParameters(params)
        request.timeOut = 15000

        Gdx.net.sendHttpRequest(request, object : Net.HttpResponseListener {
            private var resulted = false
            override fun handleHttpResponse(httpResponse: Net.HttpResponse?) {
                if(resulted) return
                if (httpResponse == null || (httpResponse.status.statusCode != 200 && httpResponse.status.statusCode != 201)) {
                    onResult("网络错误", JSONObject())
                    resulted = true
                } else {
                    val result = httpResponse.resultAsString
                    Mylog.i(result)
                    onResult(null, JSONObject(result))
                    resulted = true
                }
            }

            override fun failed(t: Throwable?) {
                t?.also {
                    onResult(it.message, JSONObject())
                }?:onResult("未知错误", JSONObject())
            }
            override fun cancelled() {
                if(resulted) return
                onResult("网络错误", JSONObject())
            }
        })
    }

    /**
     * Adapts the callback form of postLocked to a suspend call. The numeric code is dropped, and a
     * non-null message turns into a notification plus a null result.
     */
    suspend fun postLockedAsync(lockmsg : String = "正在联网", api: GmudApi, params: Map<String, String> = mapOf()): JSONObject? {
        return suspendCoroutine { cont->
            postLocked(lockmsg, api, params) { msg, _, data ->
                msg?.also {
                    pushNotification(it, false)
                    cont.resume(null)
                }?:let {
                    cont.resume(data)
                }
            }
        }
    }

    suspend fun postLockedAsync(lockmsg : String = "正在联网", url: String, params: Map<String, String> = mapOf()): JSONObject? {
        return suspendCoroutine { cont->
            postLocked(lockmsg, url, params) { msg, _, data ->
                msg?.also {
                    pushNotification(it, false)
                    cont.resume(null)
                }?:let {
                    cont.resume(data)
                }
            }
        }
    }

    /**
     * Holds the lock for the whole round trip and releases it before onResult runs. A transport
     * error is reported with code -1 before any envelope parsing is done.
     */
    fun postLocked(lockmsg : String, url: String, params: Map<String, String>, onResult: (String?, Int, JSONObject)->Unit){
        val lock = LockedScreen.lock(lockmsg)
        post(url, params) { err, result ->
            LockedScreen.unLock(lock)
            if(err != null){
                Mylog.e(err)
                onResult(err, -1, result)
                return@post
            }
            // When "code" is absent this is -1, and the same value goes to onResult in every
            // envelope branch below.
            val errorCode = result.optInt("code", -1)
            // Envelope with ok, code and body or msg. The msg text, if present, becomes the error,
            // and body is unwrapped, or an empty object is used if it is missing. For example,
            // {"ok":true,"code":0,"body":{"x":1}} gives (null, 0, {"x":1}).
            if(result.has("ok") && result.has("code") && (result.has("body") || result.has("msg"))){ // 淦，兼容
                val errorMsg : String? =  if(result.has("msg")) result.optString("msg", null) else null
                errorMsg?.let { Mylog.e(it) }
                onResult(errorMsg, errorCode, result.optJSONObject("body") ?: JSONObject())
            }else if(result.optString("state") == "err" || result.optString("state") == "error"){
                val errmsg = result.optString("error", "未知错误")
                errmsg?.let { Mylog.e(it) }
                onResult(errmsg, errorCode, result)
            }else{
                // Any reply matching neither shape counts as success, and the whole object is
                // passed through.
                onResult(null, errorCode, result)
            }
        }
    }

    fun postLocked(lockmsg : String, api: GmudApi, params: Map<String, String>, onResult: (String?, Int, JSONObject)->Unit){
        postLocked(lockmsg, api.url, params, onResult)
    }
    /**
     * Builds the shared request fields from the session tokens, device uuid, save version and
     * platform name.
     */
    fun initParams(session: GmudSession): Map<String, String> =
        mapOf(
            "mid" to "0",
            "uuid" to Gmud.mc.uuid,
            "userid" to session.userid,
            "token" to session.token,
            "ver" to SaveData.getInstance().ver.toString(),
            "vc" to 2021010402.toString(),
            "platform" to Gmud.platformName
        )

    /**
     * Round-trips userid and token through JSON into GmudSession with GSON. This way the live
     * session and the stored "session" preference come from the same text. flush persists the
     * preference immediately.
     */
    fun confirmLogin(userid: String, token: String) {
        val prefs = Settings.prefs
        val data = JSONObject(
            mapOf(
                "userid" to userid,
                "token" to token
            )
        ).toString()
        val dat = GSON.fromJson(data, GmudSession::class.java)
        GmudSession.currentSession = dat
        prefs.putString("session", data)
        prefs.flush()
    }
    /**
     * Opens the platform's login page in a web view, with a random nonce in the query. The
     * creating flag is appended only when a new account is being made.
     */
    fun login(isCreating : Boolean = false) {
        var param ="/?nonce=" + Gmud.rand.nextInt() + "&gamever=2021010402"
        if (isCreating) param += "&creating=1"
        // Local debug server address, not used
        val debugUrl = "http://192.168.3.6:8080" + param
        val url = Platform.instance.centerHost + param
        Game.instance.platform.showWeb(url)
    }

    /**
     * Runs the account call on the KtxAsync dispatcher. The callback gets null when the call
     * returns a non-null result, and a fixed error message otherwise.
     */
    fun costHonorPoint(amount : Int, reason: String, callback: (String?) -> Unit){
        KtxAsync.launch {
            val api = AccountApi.costScore
            val result = api.callLocked(
               AccountApi.CostScoreParamDto(amount, reason)
            )
            if(result != null){
                callback(null)
            }else{
                callback("未知错误")
            }
        }
    }
}
