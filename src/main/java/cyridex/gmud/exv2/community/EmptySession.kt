/*
 * Null-object session whose check answers itself at once, with no network call.
 */
package cyridex.gmud.exv2.community

object EmptySession : GmudSession("", "") {
    override fun check(callback: (GmudSession) -> Unit) {
        callback(this)
    }

    override val isEmpty: Boolean
        get() = true
}
