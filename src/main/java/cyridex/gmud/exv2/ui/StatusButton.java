/*
 * Blank-text buttons spaced 12 apart from x 123; only index 0 is bordered.
 */
package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.battle.BattleButton;

public class StatusButton extends BattleButton {

	public StatusButton(int index) {
		super(index);
		x = 123 + index * 12;
		y = 5;
		setText(new String[] {"","","",""});
		resize();
		bordered = index == 0;
	}

}
