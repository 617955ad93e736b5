/*
 * Runs nested step-function scripts as a chain: each executer holds a script that maps the current
 * line to the next one, and a negative line means it has finished. A script started while another
 * is active becomes that script's child. The static accessors act only on the deepest executer in
 * the chain.
 */
package cyridex.gmud.exv2.js

class LinearScriptExecuter private constructor(private val script: (Int) -> Int, private val parent: LinearScriptExecuter?) {
    private var child: LinearScriptExecuter? = null
    private var line = 0
    var isRunning = true
        private set

    fun pause() {
        isRunning = false
    }

    /**
     * A non-negative line runs one step and stores the returned line. A negative line detaches
     * this executer and re-runs its parent, or clears root when there is no parent.
     */
    fun execute() {
        isRunning = true
        if (line >= 0) {
            isRunning = false
            line = script(line)
        } else if (parent != null) {
            parent.child = null
            parent.execute()
        } else {
            root = null
        }
    }

    companion object {
        private var root: LinearScriptExecuter? = null
        /**
         * Follows child links from root down to the deepest executer; it is null when no script is
         * active.
         */
        val instance: LinearScriptExecuter?
            @JvmName("instance") get() {
                var le = root ?: return null
                while (true) {
                    le = le.child ?: return le
                }
            }

        fun getInstance() = instance

        fun putScriptAndExecute(script: (Int) -> Int) {
            if (root == null) {
                root = LinearScriptExecuter(script, null)
            } else {
                val parent = instance
                parent!!.child = LinearScriptExecuter(script, parent)
            }
            instance!!.execute()
        }

        fun setLine(line: Int) {
            instance!!.line = line
        }

        fun resume() {
            if (instance != null) {
                instance!!.isRunning = true
            }
        }
    }

}
