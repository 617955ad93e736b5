package cyridex.gmud.exv2.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of StuntData.dat; the list index is the stunt id. In the requirement fields -1 means
 * none.
 */
public class StuntData {
    public static ArrayList<StuntData> _instance = new ArrayList<>();

    public static List<StuntData> getInstance() {
        return _instance;
    }

    public static StuntData getInstance(int id) {
        return _instance.get(id);
    }

    public int id;
    public String name = "";
    public int cost;
    public String des = "";
    public int cd;
    public int gaugeCost;
    public int aiUsage;
    public int[] equipSkillNeeded = {-1, -1, -1, -1, -1};
    public int weaponType = -1;
    public int talentNeeded = -1;
    public int[] equipmentNeeded = {};
    public int requireBuff = -1;
    public boolean useScript;

    public boolean isWeaponTypeValid(Npc npc) {
        return weaponType == npc.getAttackItem().getSubkind();
    }

    /**
     * Null when npc can use the stunt now, otherwise the reason it cannot. A stunt copied through
     * talent 6 skips the requirements, as in the stunt menu.
     */
    public String canUse(Npc npc) {
        boolean copied = npc.haveTalent(6) && npc.getCopyStunt() == id;
        if (!copied) {
            for (int i = 0; i < 5 && i < equipSkillNeeded.length; i++) {
                if (equipSkillNeeded[i] > -1 && npc.skillsckd[i] != equipSkillNeeded[i])
                    return "你没有运用施展【" + name + "】所需的武功！";
            }
            if (weaponType > -1 && !isWeaponTypeValid(npc))
                return "你手中的兵器无法施展【" + name + "】！";
            if (talentNeeded > -1 && !npc.haveTalent(talentNeeded))
                return "你不具备施展【" + name + "】的天赋！";
            for (int item : equipmentNeeded) {
                if (!npc.equips(item))
                    return "你没有装备施展【" + name + "】所需的物品！";
            }
            if (requireBuff > -1 && !npc.haveBuff(requireBuff))
                return "现在还不能施展【" + name + "】！";
        }
        NpcBattleData bd = npc.getBattleData();
        if (bd != null && bd.getSz().get(id) > 0)
            return "【" + name + "】还需" + bd.getSz().get(id) + "回合才能再次施展！";
        if (npc.getFp() < cost)
            return "你的内力不足！";
        if (npc.getGauge() < npc.getStuntGaugeCost(this))
            return "你的怒气不足！";
        return null;
    }
}
