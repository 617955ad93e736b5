package cyridex.gmud.exv2.ui.core

/**
 * A screen that calls tick() once every `interval` seconds while it is on top. sinceTick is the
 * time since the last tick; setting it to 0 restarts the wait.
 */
abstract class SlowScreen(private val interval: Float) : FullScreen() {

    protected var sinceTick = 0f

    protected abstract fun tick()

    override fun update(deltaTime: Float) {
        sinceTick += deltaTime
        if (sinceTick >= interval) {
            sinceTick = 0f
            tick()
        }
    }

    override fun onClick(tx: Int, ty: Int) {}
    override fun onTouchDown(tx: Int, ty: Int) {}
    override fun onTouchMove(tx: Int, ty: Int) {}
    override fun onTouchUp(tx: Int, ty: Int) {}
}
