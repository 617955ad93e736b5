/*
 * Fades a black overlay over the map for time seconds, then pops itself.
 */
package cyridex.gmud.exv2.ui;

import com.badlogic.gdx.graphics.Color;

import cyridex.gmud.exv2.MapScreen;
import cyridex.gmud.exv2.adapter.BLGGraphics;
import cyridex.gmud.exv2.blgframework.CScreen;

public class SleepScreen extends CScreen{
	float now = 0f;
	float time;
	public SleepScreen(float time) {
		super();
		this.time = time;
	}
	@Override
	public void present(float deltaTime) {
		MapScreen.Companion.getInstance().present(0f);
		// Alpha rises from 0 to 1 at half the time and falls back to 0. With time 4 and now 1,
		// alpha is 1 - 1/2 = 0.5.
		BLGGraphics.INSTANCE.clear(Color.argb8888(1f - Math.abs(now - time/2f)/(time/2f), 0f, 0f, 0f));
	}
	@Override
	public void update(float deltaTime) {
		now = now + deltaTime;
		if (now >= time) {
			getGame().popScreen();
		}
	}
	@Override
	public void dispose() {
	}
	@Override
	public void pause() {
	}
	@Override
	public void resume() {
	}
	
}
