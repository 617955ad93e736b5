/*
 * Converts between a fixed design canvas and the real screen. Design width is stretched over the
 * screen width minus padding on both sides, and design height over the full screen height.
 * Rectangles go from design to screen space with Y flipped, while input positions map back without
 * flipping. Screen size is read from Gdx.graphics on every call, so results follow resizes.
 */
package cyridex.gmud.exv2.adapter

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.math.Rectangle

open class DesignResolution(
    open val width: Int,
    open val height: Int,
    open val padding: Int = 0
) {
    protected open val screenWidth: Int
        get() = Gdx.graphics.width
    protected open val screenHeight: Int
        get() = Gdx.graphics.height

    // Maps a rectangle in design coordinates (top-left origin) to screen coordinates (bottom-left origin)
    fun scale(x: Float, y: Float, width: Float, height: Float): Rectangle {
        val scaleX = (screenWidth - padding * 2) / this.width.toFloat()
        val scaleY = screenHeight / this.height.toFloat()
        // Example: a 480-high design on a 960-pixel screen gives scaleY 2, so y 10 and height 20
        // give realY 960 - 20 - 40 = 900.
        val realY = screenHeight - y * scaleY - height * scaleY
        val realHeight = height * scaleY + 1
        return Rectangle(padding + x * scaleX, realY, width * scaleX, realHeight)
    }

    fun scale(x: Int, y: Int, width: Int, height: Int) = scale(x.toFloat(), y.toFloat(), width.toFloat(), height.toFloat())

    fun scale(rect: Rectangle) = scale(rect.x, rect.y, rect.width, rect.height)

    fun getInputPos(pointer: Int = 0) = getInputPos(Gdx.input.getX(pointer), Gdx.input.getY(pointer))

    fun getInputPos(inputX: Int, inputY: Int): Point {
        // Padding is subtracted before dividing, undoing the offset that scale adds.
        val scaleX = (screenWidth - padding * 2) / width.toFloat()
        val scaleY = screenHeight / height.toFloat()
        return Point(
            ((inputX - padding) / scaleX).toInt(),
            (inputY / scaleY).toInt()
        )
    }
}
