/*
 * Forwards leveled log messages and JSON dumps to the current game's Platform. Each method checks
 * logDisabled first, so nothing is logged before Game reports loading done or on a headless
 * desktop backend.
 */
package cyridex.gmud.exv2.adapter

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import cyridex.gmud.exv2.Game

object Mylog {
    const val TAG = "GMUD"

    fun logDisabled(): Boolean {
        // The check short-circuits, so Gdx.app is only read once loadOK is true.
        return !Game.loadOK || Gdx.app.type == Application.ApplicationType.HeadlessDesktop
    }

    fun d(msg: String, vararg args: Any?) {
        if (logDisabled()) return
        Game.instance.platform.d(msg, *args)
    }

    fun e(msg: String, vararg args: Any?) {
        if (logDisabled()) return
        Game.instance.platform.e(msg, *args)
    }

    fun w(msg: String, vararg args: Any?) {
        if (logDisabled()) return
        Game.instance.platform.w(msg, *args)
    }

    fun v(msg: String, vararg args: Any?) {
        if (logDisabled()) return
        Game.instance.platform.v(msg, *args)
    }


    fun i(msg: String, vararg args: Any?) {
        if (logDisabled()) return
        Game.instance.platform.i(msg, *args)
    }

    fun json(obj: Any?) {
        if (logDisabled()) return
        // A null object is logged as the text "null" at debug level and is never passed to the
        // platform's json method.
        obj ?: run {
            d("null")
            return
        }
        Game.instance.platform.json(obj)
    }
}
