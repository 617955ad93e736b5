/*
 * Screen that draws nothing and adds up deltaTime on each update. Once the total passes 0.2
 * seconds, it stops time flowing and exits the game.
 */
package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.blgframework.BasicScreen;
import cyridex.gmud.exv2.blgframework.CScreen;

/**
 * 这是用来延时至少0.2秒的。
 **/
public class BlankScreen extends CScreen {
	float elapsed = 0f;

	@Override
	public void dispose() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void present(float deltaTime) {

	}

	@Override
	public void resume() {

	}

	@Override
	public void update(float deltaTime) {
		elapsed += deltaTime;
		if (elapsed > 0.2f) {
			BasicScreen.setTimeFlowing(false);
			getGame().exitGame();
		}
	}

}
