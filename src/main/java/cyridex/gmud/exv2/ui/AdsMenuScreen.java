/*
 * Menu screen for changing Gmud.mc.ads: the seven options add or subtract 1, 10 or 50, or set the
 * maximum. After each click, the first page of the prompt is rewritten with the new value.
 */
package cyridex.gmud.exv2.ui;

import java.util.ArrayList;

import cyridex.gmud.exv2.Gmud;
import cyridex.gmud.exv2.expand.GeneralMenuScreen;

public class AdsMenuScreen extends GeneralMenuScreen {

	public AdsMenuScreen() {
		super(gets(), "你可以调整在战斗攻击时附加的内力大小。你当前的加力值为：" + Gmud.mc.ads);
	}

	@Override
	public void onCancel() {
		getGame().popScreen();
	}

	@Override
	public void onClick(int result) {
		int[] ss = { 1, 10, 50 };
		// Indices 0-2 add and 3-5 subtract ss[result % 3]; for example, result 4 subtracts 10.
		// Additions are capped at getAdsLimit() and subtractions at 0, and index 6 or above jumps
		// straight to the limit.
		if (result < 3) {
			Gmud.mc.ads += ss[result % 3];
			if (Gmud.mc.ads > Gmud.mc.getAdsLimit()) {
				Gmud.mc.ads = Gmud.mc.getAdsLimit();
			}
		} else if (result < 6) {
			Gmud.mc.ads -= ss[result % 3];
			if (Gmud.mc.ads < 0) {
				Gmud.mc.ads = 0;
			}
		} else {
			Gmud.mc.ads = Gmud.mc.getAdsLimit();
		}
		getTopWindow()
				.getPages()
				.set(0, "你可以调整在战斗攻击时附加的内力大小。你当前的加力值为：" + Gmud.mc.ads);
	}

	static ArrayList<String> gets() {
		ArrayList<String> strings = new ArrayList<String>();
		strings.add("+1");
		strings.add("+10");
		strings.add("+50");
		strings.add("-1");
		strings.add("-10");
		strings.add("-50");
		strings.add("设置为最大值");

		return strings;
	}
}
