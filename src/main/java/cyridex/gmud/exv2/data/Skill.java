/*
 * Describes a martial skill: kind constants, a range of gesture ids zss..zse in the global gesture
 * list, growth rates and texts. getBasicSkill maps a skill to the index of its basic skill, using
 * position and, for position 1, weapon subkind; isBasicSkill compares ids with that result. The
 * two-argument chooseAGesture draws gestures until one matches both sides' weapon state, applies
 * its fixed damage, then returns it.
 */
package cyridex.gmud.exv2.data;

import java.io.Serializable;

import cyridex.gmud.exv2.Gmud;

public class Skill implements Serializable{

	public static final int KIND_NEIGONG = 0; // 内功
	public static final int KIND_QUANJIAO = 1;
	public static final int KIND_BINGREN = 2;

	public static final int KIND_QINGGONG = 7; // 轻功
	public static final int KIND_ZHAOJIA = 8; // 招架
	public static final int KIND_ZHISHI = 9;

	public static final int SUBKIND_JIAN = 0;
	public static final int SUBKIND_DAO = 1;

	public String name;

	private int subkind=0;

	public int getId() {
		return id;
	}

	private int id;

	private boolean npc_skill = false;
	private boolean checkable;
	private int zse, zss, maxFPGrowth = 10;
	private int pos;
	private double fphpGrowth = 0.25;
	private double xiqiRate = 1.0;
	public double yijinRate = 1.0;
	public String des_special = "";

	private int faction = 0;
	private String des = "这门武功不知道是干什么";

	public int getSubkind() {
		return subkind;
	}

	public boolean isCheckable() {
		return checkable;
	}

	public boolean isNpcSkill() {
		return npc_skill;
	}

	public int getFirstGestureId() {
		return zss;
	}

	public int getLastGestureId() {
		return zse;
	}

	public int getMaxFPGrowth() {
		return maxFPGrowth;
	}

	public double getFphpGrowth() {
		return fphpGrowth;
	}

	public double getXiqiRate() {
		return xiqiRate;
	}

	public int getFaction() {
		return faction;
	}

	public int getPos() {
		return pos;
	}

	public String getDes() {
		return des;
	}

	public static final int[] kind_basic_skills = {KIND_QUANJIAO,KIND_QUANJIAO,KIND_QINGGONG,KIND_NEIGONG,KIND_ZHAOJIA, 67, KIND_ZHISHI};
	public static final int[] eqpbias2 = {0, 3, 0, 0, 0, 0, 2, 5, 4, 6, 0, 1, 0, 0, 0, 0, 93, 0, 108};
	public static final int[] equip_pos = {3,0,1,1,1,1,1,2,4,5};
	
	public boolean isBasicSkill(){
		return id == getBasicSkill().id;
	}
	
	public Skill getBasicSkill(){
		return Gmud.skill[getBasicSkill(id)];
	}
	
	public int getBaseSpeed() {
		return maxFPGrowth;
	}

	public static int getSkillCount() {
		return Gmud.skill.length;
	}

	public static int getBasicSkill(int id){
		// Position 1 with an unlisted subkind breaks out of the inner switch. Like any unknown
		// position, it then returns 9. Example: position 1 with subkind 0 returns 2.
		switch (Gmud.skill[id].pos) {
		case 0: return 1;
		case 1:
			switch(Gmud.skill[id].subkind){
			case 11: return 1;
			case 0: return 2; // 剑、刀
			case 1: return 3;
			case 2: return 4;
			case 3: return 5;
			case 4: return 6;
			case 5: return 93;
			case 6: return 108;
			case 16: return 93;
			case 18: return 108;
			}
			break;
		case 2: return 7; // 轻功
		case 3: return 0; // 内功
		case 4: return 8; // 招架
		case 5: return 67;
		default:
		}
		return 9;
	}

	public Gesture chooseAGesture() {
		// Draws uniformly from zss to zse inclusive; for example, zss=10 and zse=13 picks one of
		// 10..13. Gmud.rand.nextInt needs zse >= zss.
		int id = zss + Gmud.rand.nextInt(zse - zss + 1);
		return Gmud.zs.get(id);
	}

	public int levelOf(Npc npc){
		return npc.getSkill(id);
	}
	
	/**
	 * Picks a random gesture whose damage type matches the weapon state of both sides
	 * and applies its fixed damage.
	 */
	public Gesture chooseAGesture(Npc npc0, Npc npc1) {
		// dmg_type packs weapon state into two bits. The attacker adds 2 if it equips(true) with
		// an attack item whose subkind isn't 11, and the defender adds 1 under the same test,
		// giving 0..3. Example: an armed attacker against an unarmed defender gives 2.
		int dmg_type = 0;
		if (npc0.equips(true) && npc0.getAttackItem().getSubkind() != 11) dmg_type += 2;
		if (npc1.equips(true) && npc1.getAttackItem().getSubkind() != 11) ++dmg_type;
		// The range must hold at least one gesture with this dmg_type, or the loop keeps drawing.
		for (;;) {
			int id = zss + Gmud.rand.nextInt(zse - zss + 1);
			Gesture zi = Gmud.zs.get(id);
			if (zi.getDmg_type() == dmg_type) {
				switch (zi.getDmgfix()) {
					case 0: break;
					default: // >0 为主攻, <0 为客攻
						// A positive dmgfix damages npc1 by that amount with npc0 as the source. A
						// negative one damages npc0 by its absolute value, for example 30 for -30.
						if(zi.getDmgfix() > 0) npc1.dmg(zi.getDmgfix(), 0, npc0);
						else npc0.dmg(Math.abs(zi.getDmgfix()), 0, npc1);
						break;
				}
				return zi;
			}
		}
	}
}
