/*
 * Sends a typed request object to a server path by HTTP POST and suspends until a typed result or
 * a ServerException is ready. Each KtApi is bound to one endpoint path and its parameter and
 * result classes. call encodes the parameter as FST bytes or JSON, decodes the reply on the libGDX
 * application thread, and repeats the request in JSON when the FST exchange fails. callLocked
 * wraps call in a LockedScreen held while the request runs, turning failures into on-screen
 * notifications and a null result.
 */
package cyridex.gmud.exv2.expand2.ktapi

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import java.io.ByteArrayInputStream
import java.io.Serializable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ktx.async.KtxAsync
import ktx.async.httpRequest
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.Platform
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.adapter.ServerResponse
import cyridex.gmud.exv2.adapter.ServerResponseFST
import cyridex.gmud.exv2.data.GSON
import cyridex.gmud.exv2.data.fromFST
import cyridex.gmud.exv2.data.pathJoin
import cyridex.gmud.exv2.data.pushNotification
import cyridex.gmud.exv2.data.toFST
import cyridex.gmud.exv2.ui.LockedScreen
import cyridex.gmud.exv2.ui.NotificationScreen

/**
 * resultType is the class JSON replies are decoded into; the FST branch instead uses the type
 * stored in the binary payload.
 */
class KtApi<TParam : Serializable, TResult : Serializable>(val path: String, val paramType: KClass<TParam>, val resultType: KClass<TResult>) {
    companion object {
        /**
         * Reified type arguments let callers write create<Param, Result>(path) without passing
         * KClass values.
         */
        inline fun <reified TPparam : Serializable, reified TResult : Serializable> create(path: String): KtApi<TPparam, TResult> {
            return KtApi(path, TPparam::class, TResult::class)
        }
    }

    /**
     * Returns the decoded data or throws ServerException; the outer catch reports and rewraps
     * every other exception.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun call(param: TParam, usingFST: Boolean = Gdx.app.type != Application.ApplicationType.iOS): TResult {
        try {
            val serverHost = Platform.instance.kServerHost
            // On iOS JSON is forced whatever the argument says.
            val enableFST = if(Gdx.app.type == Application.ApplicationType.iOS) false else usingFST
            if(Gmud.DEBUG) {
                Mylog.json(param)
            }
            // The retry passes usingFST = false, so a 400 to the retried JSON request is not
            // retried again.
            val retry: suspend () -> TResult = {
                call(param, false)
            }
            val response = if(enableFST) {
                val bytes = param.toFST()
                httpRequest(
                    url = pathJoin(serverHost, path),
                    method = "POST",
                    headers = mapOf("Content-Type" to "application/octet-stream"),
                    timeout = 15_000,
                    contentStream = ByteArrayInputStream(bytes) to bytes.size.toLong(),
                )
            } else {
                httpRequest(
                    url = pathJoin(serverHost, path),
                    method = "POST",
                    headers = mapOf("Content-Type" to "application/json"),
                    timeout = 15_000,
                    content = GSON.toJson(param),
                )
            }
            // Suspends until one branch below resumes cont; an exception given to
            // resumeWithException is thrown here and reaches the outer catch.
            return suspendCoroutine { cont ->
                if(usingFST && response.statusCode == 400) {
                    KtxAsync.launch {
                        cont.resumeWith(runCatching { retry() })
                    }
                    return@suspendCoroutine
                }
                // Status checks, decoding and resumption run on the libGDX application thread.
                Gdx.app.postRunnable {
                    // Only 200 and 201 count as success; a 500, for example, becomes a generic
                    // Unknown ServerException.
                    if (response.statusCode != 200 && response.statusCode != 201) {
                        cont.resumeWithException(ServerException("网络错误", ServerExceptionType.Unknown))
                        return@postRunnable
                    }
                    try {
                        //根据content-type判断是J还是FST
                        if(response.getHeader("Content-Type") == listOf("application/octet-stream")) {
                            try {
                                val fst = checkNotNull(response.content.fromFST<ServerResponseFST<*>>()) { "数据解析失败" }
                                val data = fst.data
                                // A null data field means the server sent an error; err is
                                // expected to be set then, and code is mapped through
                                // ServerExceptionType.fromCode.
                                if(data != null) {
                                    @Suppress("UNCHECKED_CAST")
                                    cont.resume(data as TResult)
                                } else {
                                    cont.resumeWithException(
                                        ServerException(
                                            fst.err!!,
                                            ServerExceptionType.fromCode(fst.code)
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                                // Any failure decoding the FST reply falls back to a JSON retry
                                // instead of failing the call.
                                KtxAsync.launch {
                                    cont.resumeWith(runCatching { retry() })
                                }
                                return@postRunnable
                            }
                        } else {
                            // The envelope is parsed first, then its data field is decoded a
                            // second time into resultType.
                            val json = GSON.fromJson(response.contentAsString, ServerResponse::class.java)
                            if(json.data != null) {
                                val data = GSON.fromJson(json.data, resultType.java)
                                cont.resume(data)
                            } else {
                                cont.resumeWithException(
                                    ServerException(json.err!!, ServerExceptionType.fromCode(json.code))
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // JSON parse errors or a missing err end here and are reported before a
                        // generic Unknown ServerException replaces them.
                        Game.getInstance().platform.reportException(e)
                        e.printStackTrace()
                        cont.resumeWithException(ServerException("未知错误", ServerExceptionType.Unknown))
                    }
                }
            }
        } catch (e: Exception) {
            // ServerExceptions pass through unchanged; anything else, such as a failed
            // httpRequest, is reported and converted.
            if(e is ServerException)
                throw e
            else {
                Game.getInstance().platform.reportException(e)
                e.printStackTrace()
                throw ServerException("网络错误", ServerExceptionType.Unknown)
            }
        }
    }

    /**
     * A null return means the call failed and the user has already been notified, so callers only
     * need a null check.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun callLocked(param: TParam, msg: String = "正在连接", showMap: Boolean = true): TResult? {
        return suspendCoroutine { cont ->
            Gdx.app.postRunnable {
                val lock = LockedScreen.lock(msg, showMap)
                // Catches any exception escaping the coroutine below: releases the lock, shows the
                // server message or a generic notice, and resumes with null.
                val exHandler = CoroutineExceptionHandler { _, throwable ->
                    Gdx.app.postRunnable {
                        LockedScreen.unLock(lock)
                        if(throwable is ServerException) {
                            // A ServerException without a message shows nothing but still unlocks
                            // and returns null.
                            throwable.message?.let {
                                it.pushNotification()
                            }
                        } else {
                            Game.getInstance().platform.reportException(throwable)
                            throwable.printStackTrace()
                            NotificationScreen("未知错误").pushToGame()
                        }
                        cont.resume(null)
                    }
                }
                // call runs in its own KtxAsync coroutine so the handler above receives its
                // exceptions; on success the lock is released and the result delivered on the
                // application thread.
                KtxAsync.launch(exHandler) {
                    val res = call(param)
                    Gdx.app.postRunnable {
                        LockedScreen.unLock(lock)
                        cont.resume(res)
                    }
                }
            }
        }
    }
}
