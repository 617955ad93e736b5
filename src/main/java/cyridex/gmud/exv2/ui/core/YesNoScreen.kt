package cyridex.gmud.exv2.ui.core

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import cyridex.gmud.exv2.ui.AutoButton
import cyridex.gmud.exv2.ui.AutoWindow

/**
 * A question with the answers 是 (cursor 0, the default) and 否. Choosing one calls onYes() or
 * onNo(); Back answers no. The answer handlers decide where to go next, the screen does not
 * remove itself. show() draws only the question box and the answers, over whatever is already
 * drawn.
 */
abstract class YesNoScreen(text: String) : MenuScreen(
    arrayOf(AutoButton(BUTTON_LEFT, BUTTON_TOP, "是"), AutoButton(BUTTON_LEFT + 60, BUTTON_TOP, "否"))
) {

    companion object {
        private const val LEFT = 60
        private const val TOP = 56
        private const val WIDTH = 200
        private const val HEIGHT = 80
        private const val BUTTON_LEFT = LEFT + 50
        private const val BUTTON_TOP = TOP + HEIGHT - 16

        /**
         * Asks the question and suspends until it is answered: true for 是, false for 否 or Back.
         */
        suspend fun putAsync(text: String): Boolean {
            return suspendCoroutine { cont ->
                object : YesNoScreen(text) {
                    override fun onYes() {
                        removeFromGame()
                        cont.resume(true)
                    }

                    override fun onNo() {
                        removeFromGame()
                        cont.resume(false)
                    }
                }.pushToGame()
            }
        }
    }

    init {
        // The question fills the box above the two answers.
        dummyBorder = AutoWindow(LEFT, TOP, WIDTH, HEIGHT, text)
    }

    protected abstract fun onYes()

    protected abstract fun onNo()

    override fun onClick(index: Int) {
        if (index == 0) onYes() else onNo()
    }

    override fun onCancel() {
        onNo()
    }
}
