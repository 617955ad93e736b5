/*
 * Routes log messages to the libGDX application logger under the "GMUD" tag, and gives default
 * platform hooks that subclasses override. d and v log at debug level, w and i at info level, and
 * e at error level; the companion's instance reads the current platform from Game.instance on
 * every access.
 */
package cyridex.gmud.exv2

import com.badlogic.gdx.Gdx
import com.google.gson.GsonBuilder

open class Platform {
    open fun d(msg: String, vararg args: Any?) {
        // Formatting runs only when arguments are passed, so a plain message with a literal
        // percent sign is logged as it stands and is not parsed as a format specifier.
        if (args.isNotEmpty()) {
            Gdx.app.debug("GMUD", msg.format(*args))
        } else {
            Gdx.app.debug("GMUD", msg)
        }

    }
    open fun e(msg: String, vararg args: Any?) {
        if (args.isNotEmpty()) {
            Gdx.app.error("GMUD", msg.format(*args))
        } else {
            Gdx.app.error("GMUD", msg)
        }
    }
    open fun w(msg: String, vararg args: Any?) {
        if (args.isNotEmpty()) {
            Gdx.app.log("GMUD", msg.format(*args))
        } else {
            Gdx.app.log("GMUD", msg)
        }
    }
    open fun v(msg: String, vararg args: Any?) {
        if (args.isNotEmpty()) {
            Gdx.app.debug("GMUD", msg.format(*args))
        } else {
            Gdx.app.debug("GMUD", msg)
        }
    }
    open fun i(msg: String, vararg args: Any?) {
        if (args.isNotEmpty()) {
            Gdx.app.log("GMUD", msg.format(*args))
        } else {
            Gdx.app.log("GMUD", msg)
        }
    }

    private val prettyGson = GsonBuilder().setPrettyPrinting().create()

    open fun json(arg: Any) {
        // A String is logged as it stands, since serializing it would wrap it in quotes; any other
        // object becomes indented JSON.
        val msg = arg as? String ?: prettyGson.toJson(arg)
        Gdx.app.log("GMUD", msg)
    }

    open fun reportException(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * The body is empty, so this does nothing unless a subclass overrides it.
     */
    open fun pay(subject:String, body:String, amount:Int, orderId:String,
            yuanbao:Int = 0, channel:String, data: Map<String, String>) {
    }

    open fun showWeb(url: String) {
    }
    open val spMode = SPMODE_OFF
    open val tServerHost = "https://gs.game.example/"
    open val kServerHost = "https://na0.game.example"
    open val centerHost = "https://center.game.example"

    open fun onKeyDown(keyCode: Int) = false

    companion object {
        val instance: Platform get() = Game.instance.platform

        const val SPMODE_OFF = 0
        const val SPMODE_HIDEMP = 1
    }
}
