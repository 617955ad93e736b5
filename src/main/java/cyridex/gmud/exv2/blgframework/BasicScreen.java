/*
 * Base class for game screens: subclasses provide update, present and the lifecycle hooks, and
 * render may advance the game clock before it calls update. One static flag, shared by every
 * screen, decides whether render adds the frame's delta to the loaded game data's timers.
 */
package cyridex.gmud.exv2.blgframework;

import cyridex.gmud.exv2.Game;
import cyridex.gmud.exv2.data.GameData;

public abstract class BasicScreen {
    private static boolean timeFlowing = false;

    public abstract boolean isStable();

    public abstract void update(float delta);

    public abstract void present(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    public static void timeFlow(float delta) {
        // With no game data loaded, the clock step does nothing.
        if (Game.Companion.getData() == null) return;
        // All four counters get the same delta, so play time, hour, hunger and stone timers stay
        // in step.
        Game.Companion.getData().stat_time += delta;
        Game.Companion.getData().hour += delta;
        Game.Companion.getData().hungerTime += delta;
        Game.Companion.getData().stoneTime += delta;
    }

    public static void timeFlow(int delta) {
        timeFlow((float) delta);
    }

    public static Game getGame() {
        return Game.Companion.getInstance();
    }

    public static boolean isTimeFlowing() {
        return timeFlowing;
    }

    public static void setTimeFlowing(boolean shouldTimeFlow) {
        timeFlowing = shouldTimeFlow;
    }

    public void render(float delta) {
        if (isTimeFlowing()) timeFlow(delta);
        update(delta);
    }
}
