/*
 * Runs a progress screen whose value is written into the player's fp through binding. On
 * completion it raises maxfp by one and starts a fresh screen, until maxfp reaches its limit.
 */
package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.Gmud;
import cyridex.gmud.exv2.ui.core.ProgressScreen;

public class SittingScreen extends ProgressScreen {
	public SittingScreen() {
		super(
				0.05f,
				Gmud.mc.getAttr(3)/5 + Gmud.mc.getSkill(0)/20
                    + Gmud.mc.skillsckd[3]/10
                    + Math.max(0, (Gmud.mc.getMaxfpLimit()-Gmud.mc.getMaxfp())/20),
				Gmud.mc.getMaxfp()*2,
                Gmud.mc.getFp(),
                Gmud.mc.getMaxfp()
		);
	}

	@Override
	protected void binding(int value) {
		Gmud.mc.setFp(value);
	}

	@Override
	public void onComplete() {
		// Ignores a completion that arrives after another screen has taken over, so a stale bar
		// cannot raise maxfp.
		if (this != getGame().getCurrentScreen()) {
            return;
        }
		// fp is reset to 0, and the new screen recomputes its constructor arguments from the
		// raised maxfp.
		if (Gmud.mc.getMaxfp() < Gmud.mc.getMaxfpLimit()) {
			Gmud.mc.setMaxfp(Gmud.mc.getMaxfp()+1);
			Gmud.mc.setFp(0);
			// 再来一遍！方便吧？
			new SittingScreen().replaceCurrent();
		} else {
			setOk(false);
			Gmud.mc.setFp(Gmud.mc.getAttr(11)*2);
			new NotificationScreen("你的内功等级不够！").replaceCurrent();
		}
	}

}
