/*
 * Runs a rhythm minigame. Arrows start at the centre (60,60) and move one step per update toward
 * one of four fixed target positions. Pressing a direction scores the first matching arrow near
 * its target. Arrows that overshoot cost misses. Once misses exceed 30, the run ends: the score is
 * added to the cumulative total and a skill may be granted.
 */
package cyridex.gmud.exv2.expand.minigame

import cyridex.gmud.exv2.Direction
import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.data.sample
import cyridex.gmud.exv2.ui.NotificationScreen
import cyridex.gmud.exv2.ui.core.ButtonControlledScreen
import cyridex.gmud.exv2.ui.core.FullScreen
import cyridex.gmud.exv2.ui.core.NewButton
import kotlin.math.abs
import kotlin.math.max

class DancingScreen: ButtonControlledScreen() {
    private var missed = 0
    private var score = 0
    private var step = 0
    /**
     * Seconds accumulated toward the next spawn, reset after each spawn.
     */
    private var ttime = 0f
    /**
     * Last judgement text, drawn at the top left.
     */
    internal var s = ""
    private var arrows = arrayListOf<Arrow>()
    /**
     * Last pressed direction; picks the sprite row of the character frame.
     */
    internal var d = Direction.DOWN
    /**
     * Seconds between spawns. Each scored press multiplies it by 0.9 while it is above 0.19, e.g.
     * 1.5 → 1.35 → 1.215.
     */
    private var timeInterval = 1.5f
    companion object {
        /**
         * Target positions indexed by the direction's maincharTileY: 0 down (60,108), 1 left
         * (12,60), 2 right (108,60), 3 up (60,12). Each is 48 from the centre.
         */
        internal val ax = intArrayOf(60, 12, 108, 60)
        internal val ay = intArrayOf(108, 60, 60, 12)
        const val MAINCHAR_HEIGHT = 48
        const val MAINCHAR_WIDTH = 32
    }
    override fun onButtonClick(b: NewButton) {
        val dir = when(b){
            NewButton.NB_BACK -> {
                game.popToRootScreen()
                return
            }
            NewButton.NB_DOWN -> Direction.DOWN
            NewButton.NB_LEFT -> Direction.LEFT
            NewButton.NB_RIGHT -> Direction.RIGHT
            NewButton.NB_UP -> Direction.UP
            else -> null
        }

        if(dir != null) {
            d = dir
            // Cycles 0..3 as the animation frame column.
            ++step
            step %= 4
            var arrow: Arrow? = null
            when (b) {
                NewButton.NB_DOWN,
                NewButton.NB_LEFT,
                NewButton.NB_RIGHT,
                NewButton.NB_UP -> {
                    // Only the first arrow of that direction within distance 24 is judged. For
                    // example, distance 2 gives "Excellent!" and +45, while distance 30 is
                    // skipped.
                    for (a in arrows) {
                        if (a.dir == dir) {
                            val i = a.distanceToTarget()
                            if (i <= 1) {
                                s = "Prefect!"
                                score += 75
                            } else if (i <= 3) {
                                s = "Excellent!"
                                score += 45
                            } else if (i <= 6) {
                                s = "Good!"
                                score += 15
                            } else if (i <= 12) {
                                s = "Pass!"
                                score += 5
                            } else if (i <= 24) {
                                s = "Fail!"
                                ++score
                                ++missed
                            } else {
                                continue
                            }
                            // The best score is stored as soon as it is beaten, not only at the
                            // end of a run.
                            if (score > Game.data.dancing_best) {
                                Game.data.dancing_best = score
                            }
                            if (timeInterval > 0.19f) {
                                timeInterval *= .9f
                            }
                            arrow = a
                            break
                        }
                    }
                }
                else -> {}
            }

            // At most one arrow is consumed per press.
            if (arrow != null) {
                arrows.remove(arrow)
            }
        }
    }

    override fun onButtonDown(b: NewButton) {

    }

    override fun show() {
        with(BLGGraphics){
            clear(Gmud.bgColor)

            drawText("SCORE:$score", 24,160, FontSize.FT_16PX)
            drawText("BEST:${Game.data.dancing_best}", 180,160, FontSize.FT_16PX)

            drawTexture(Game.instance.assets.adown, ax[0], ay[0])
            drawTexture(Game.instance.assets.aleft, ax[1], ay[1])
            drawTexture(Game.instance.assets.aright, ax[2], ay[2])
            drawTexture(Game.instance.assets.aup, ax[3], ay[3])

            for (a in arrows) {
                a.show()
            }


            // Takes a 32x48 frame (column step, row maincharTileY) and draws it into a 64x96 area.
            drawTexture(Gmud.mc.pixmap, 204, 24, 64, 96,
                (step%4)* MAINCHAR_WIDTH,
                (d.maincharTileY()) * MAINCHAR_HEIGHT, MAINCHAR_WIDTH, MAINCHAR_HEIGHT
            )

            drawText(s, 0, 0, FontSize.FT_12PX)

        }
    }

    override fun update(deltaTime: Float) {
        if(arrows.isEmpty()){
            spawnArrow()
        }

        super.update(deltaTime)

        if(!arrows.isEmpty()){
            // A new arrow waits until the newest one has left the centre by max(5, 24-score/200),
            // using integer division. For example, score 1000 needs 19, and any score of 3800 or
            // more needs 5. Only then is time counted toward timeInterval.
            if((arrows[arrows.size-1].distanceFromCenter()) > max(5, 24-score/200)){
                ttime+= deltaTime
                if(ttime > timeInterval){
                    spawnArrow()
                    ttime = 0f
                }
            }
        }

        var arrow: Arrow? = null
        for (a in arrows){
            a.moveForword()
            // 72 from the centre is 24 past the target, beyond the scoring window; each miss adds
            // 5 to missed.
            if(a.distanceFromCenter()>72){
                missed += 5
                s = "Miss!"
                arrow = a
            }
        }
        if(arrow != null){
            arrows.remove(arrow)
        }
        // For example, seven misses (35) end the run.
        if(missed > 30){
            cancel()
        }
    }

    private fun spawnArrow() {
        // Picks a random direction for the new arrow.
        arrows.add(Arrow(Direction.values().sample()!!))
    }

    private fun cancel() {
        // The total is increased before the check, so the cumulative condition includes this run.
        game.data.dancing_sum += score
        // Skill 46 is granted only if it is still 0 and faction is 7, and either this run reached
        // 5000 or the cumulative total exceeds 50000.
        if(Gmud.mc.getSkill(46) == 0
            && (score>=5000||game.data.dancing_sum>50000)
            && Gmud.mc.faction == 7){
            Gmud.mc.setSkill(46,1)
            game.popToRootScreen()
            NotificationScreen("你本次获得了${score}分，你在跳舞机总计获得了${game.data.dancing_sum}分，你领悟了「凌波微步」！").pushToGame()
        }else{
            game.popToRootScreen()
            NotificationScreen("你本次获得了${score}分，你在跳舞机总计获得了${game.data.dancing_sum}分。").pushToGame()
        }
    }

    inner class Arrow(internal var dir: Direction) {
        internal var x = 60
        internal var y = 60

        // Distance from this arrow to the target arrow of its direction
        internal fun distanceToTarget(): Int {
            // Manhattan distance to the target of this arrow's direction, using the same index as
            // the target tables.
            return abs(x - ax[dir.maincharTileY()]) + abs(y - ay[dir.maincharTileY()])
        }

        // Distance from the starting point in the centre
        internal fun distanceFromCenter(): Int {
            return abs(x - 60) + abs(y - 60)
        }

        /**
         * Speed is one dx/dy step per update call, so it depends on the update rate rather than
         * deltaTime.
         */
        internal fun moveForword() {
            x += dir.dx()
            y += dir.dy()
        }

        internal fun show() {
            val graphics = game.graphics
            val arrowTexture = when(dir) {
                Direction.DOWN -> Game.instance.assets.bdown
                Direction.LEFT -> Game.instance.assets.bleft
                Direction.RIGHT -> Game.instance.assets.bright
                Direction.UP -> Game.instance.assets.bup
            }
            graphics.drawTexture(arrowTexture, x, y)
        }
    }
}
