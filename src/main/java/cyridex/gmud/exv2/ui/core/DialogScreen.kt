package cyridex.gmud.exv2.ui.core

/**
 * A box (border) drawn over the screen below it. Enter and Back both close it through onCancel.
 */
abstract class DialogScreen : FullScreen() {

    lateinit var border: GmudWindow

    abstract fun onCancel()

    override fun present(deltaTime: Float) {
        // A zero delta redraws the screen below without advancing it.
        parentScreen.present(0f)
        border.draw()
    }

    override fun onKeyClick(keyCode: Int) {
        when (NewButton.fromKey(keyCode)) {
            NewButton.NB_ENTER, NewButton.NB_BACK -> onCancel()
            else -> {}
        }
    }

    override fun onTouchDown(tx: Int, ty: Int) {}
    override fun onTouchMove(tx: Int, ty: Int) {}
    override fun onTouchUp(tx: Int, ty: Int) {}
    override fun onClick(tx: Int, ty: Int) {
        onCancel()
    }
}
