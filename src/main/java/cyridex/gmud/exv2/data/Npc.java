package cyridex.gmud.exv2.data;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

import cyridex.gmud.exv2.Game;
import cyridex.gmud.exv2.GameConstants;
import cyridex.gmud.exv2.Gmud;
import cyridex.gmud.exv2.MapTile;
import cyridex.gmud.exv2.adapter.SparseIntArray;
import cyridex.gmud.exv2.battle.BattleScreen;
import cyridex.gmud.exv2.battle.BattleSession;
import cyridex.gmud.exv2.battle.Buff;
import cyridex.gmud.exv2.battle.BuffPriority;
import cyridex.gmud.exv2.battle.proc.expand.AiStrategy;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * A character of the game world: the player (MainChar) and every NPC. Gson reads it from Npc.dat
 * and from saves under the field names below; battle-only state is transient and lives in the
 * NpcBattleData of the current BattleSession.
 */
public class Npc extends BaseNpc implements Serializable {

    /** Walks the learnt skills: skill id and its base level. */
    public interface kvSiaIterator {
        void execute(int skillId, int level);
    }

    public static final int EQUIPMENT_SLOTS = 21;

    private int id;
    private String name = "";
    private int sex;
    private int age;
    private int faction;
    private int str, agi, wxg, bon;
    private int atk, def, hit, evd;
    private int maxhp_bouns, maxfp_bouns;
    private int exp;
    private int fame = 128;
    private long gold;
    private int hp, sp, fp, maxfp;
    /** 加力 */
    public int ads;
    private int talent, secondTalent;
    private SparseIntArray skills = new SparseIntArray();
    /** Equipped skill per Skill.pos slot; -1 is empty. */
    public int[] skillsckd;
    private LinkedList<Item> inventory;
    private Item[] equipments;
    private int flag;
    private int trading;
    private String saying = "";
    private ArrayList<Integer> sells = new ArrayList<>();
    private boolean qingjiaoable = true;
    private boolean showTitle;
    private AiStrategy strategy = new AiStrategy();
    private boolean timelineRecorder;
    /** Rate at which applyTemplate scales a template (the gambling-house task sets it). */
    private float difficulty = 1f;
    /** The NPC's cell in the map tile sheet (battle and map drawing). */
    private int tileX, tileY;

    /** Rounds left stunned (定身). */
    private transient int transfixed;
    /** The last stunt the opponent used, copied by talent 6. */
    private transient int copyStunt = -1;

    /**
     * Touches neither Item.nullItem nor Gmud nor loaded data: GameData builds a MainChar before any
     * loader has run. Null equipment slots are filled by rectify_equipments.
     */
    public Npc() {
        inventory = new LinkedList<>();
        skillsckd = new int[]{-1, -1, -1, -1, -1, -1, -1};
        equipments = new Item[EQUIPMENT_SLOTS];
    }

    // ---------------------------------------------------------------- plain accessors

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    /** The display name: with showTitle and a worn title, the title comes first. */
    public String getName() {
        if (showTitle) {
            Item ch = getChenghao();
            if (Item.Companion.notNull(ch)) return "【" + ch.getName() + "】" + name;
        }
        return name;
    }
    public void setName(String name) { this.name = name; }
    public String getOriginName() { return name; }

    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getFaction() { return faction; }
    public void setFaction(int faction) { this.faction = faction; }
    public int getStr() { return str; }
    public void setStr(int str) { this.str = str; }
    public int getAgi() { return agi; }
    public void setAgi(int agi) { this.agi = agi; }
    public int getWxg() { return wxg; }
    public void setWxg(int wxg) { this.wxg = wxg; }
    public int getBon() { return bon; }
    public void setBon(int bon) { this.bon = bon; }
    public int getAtk() { return atk; }
    public void setAtk(int atk) { this.atk = atk; }
    public int getDef() { return def; }
    public void setDef(int def) { this.def = def; }
    public int getHit() { return hit; }
    public void setHit(int hit) { this.hit = hit; }
    public int getEvd() { return evd; }
    public void setEvd(int evd) { this.evd = evd; }
    public int getMaxhp_bouns() { return maxhp_bouns; }
    public void setMaxhp_bouns(int v) { this.maxhp_bouns = v; }
    public int getMaxfp_bouns() { return maxfp_bouns; }
    public void setMaxfp_bouns(int v) { this.maxfp_bouns = v; }
    public int getExp() { return exp; }
    public void setExp(int exp) { this.exp = exp; }
    public int getFame() { return fame; }
    public void setFame(int fame) { this.fame = fame; }
    public long getGold() { return gold; }
    public void setGold(long gold) { this.gold = gold; }
    public int getHp() { return hp; }
    public void setHp(int hp) { this.hp = hp; }
    public int getSp() { return sp; }
    public void setSp(int sp) { this.sp = sp; }
    public int getFp() { return fp; }
    public void setFp(int fp) { this.fp = fp; }
    public int getMaxfp() { return maxfp; }
    public void setMaxfp(int maxfp) { this.maxfp = maxfp; }
    public int getTalent() { return talent; }
    public void setTalent(int talent) { this.talent = talent; }
    public int getSecondTalent() { return secondTalent; }
    public void setSecondTalent(int secondTalent) { this.secondTalent = secondTalent; }
    public SparseIntArray getSkills() { return skills; }
    /** The same table as getSkills. */
    public SparseIntArray getSkillsLvl() { return skills; }
    public LinkedList<Item> getInventory() { return inventory; }
    public void setInventory(LinkedList<Item> inventory) { this.inventory = inventory; }
    public Item[] getEquipments() { return equipments; }
    public void setEquipments(Item[] equipments) { this.equipments = equipments; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
    public int getTrading() { return trading; }
    public void setTrading(int trading) { this.trading = trading; }
    public String getSaying() { return saying; }
    public void setSaying(String saying) { this.saying = saying; }
    public ArrayList<Integer> getSells() { return sells; }
    public boolean getQingjiaoable() { return qingjiaoable; }
    public void setQingjiaoable(boolean v) { this.qingjiaoable = v; }
    public boolean getShowTitle() { return showTitle; }
    public void setShowTitle(boolean v) { this.showTitle = v; }
    public AiStrategy getStrategy() { return strategy; }
    public void setStrategy(AiStrategy strategy) { this.strategy = strategy; }
    public boolean getTimelineRecorder() { return timelineRecorder; }
    public void setTimelineRecorder(boolean v) { this.timelineRecorder = v; }
    public int getTransfixed() { return transfixed; }
    public void setTransfixed(int transfixed) { this.transfixed = transfixed; }
    /** Rounds left stunned, as setTransfixed stored them. */
    public int getDz() { return transfixed; }
    public int getCopyStunt() { return copyStunt; }
    public void setCopyStunt(int copyStunt) { this.copyStunt = copyStunt; }

    /** An NPC fights on its own; MainChar overrides this. */
    public boolean isAI() { return true; }

    // ---------------------------------------------------------------- builders

    public Npc name(String name) { this.name = name; return this; }
    public Npc age(int age) { this.age = age; return this; }
    public Npc strength(int v) { this.str = v; return this; }
    public Npc agility(int v) { this.agi = v; return this; }
    public Npc intelligence(int v) { this.wxg = v; return this; }
    public Npc constitution(int v) { this.bon = v; return this; }
    /** Sets maxfp, and fp to twice of it, as a battle start outside local battles does. */
    public Npc fp(int v) { this.maxfp = v; this.fp = v * 2; return this; }
    /** Sets 加力. */
    public Npc add(int v) { this.ads = v; return this; }
    public Npc flag(int bit) { this.flag |= bit; return this; }

    // ---------------------------------------------------------------- talents and flags

    public boolean haveTalent(int t) {
        return talent == t || secondTalent == t;
    }

    public boolean haveFlag(int bit) { return (flag & bit) != 0; }
    public void delFlag(int bit) { flag &= ~bit; }

    /** Not in the death note of the current game. */
    public boolean alive() {
        return !Game.Companion.getData().death_note.contains(id);
    }

    // ---------------------------------------------------------------- skills

    /** The base level, with every active buff's skill-level filter applied in battle. */
    public int getSkill(int skillId) {
        int lvl = skills.get(skillId, 0);
        NpcBattleData bd = getBattleData();
        if (bd != null) {
            for (Buff buff : bd.getBuffInstance()) {
                if (buff.getRound() <= 0) continue;
                for (Function3<Buff, Integer, Integer, Integer> f : buff.getSkillLvlFilters()) {
                    lvl = f.invoke(buff, skillId, lvl);
                }
            }
        }
        return lvl;
    }

    public int getBaseSkillLvl(int skillId) { return skills.get(skillId, 0); }

    public void setSkill(int skillId, int lvl) { skills.put(skillId, lvl); }

    public void forEachSkill(kvSiaIterator it) {
        for (int i = 0; i < skills.size(); i++) it.execute(skills.keyAt(i), skills.valueAt(i));
    }

    public Npc learn(int skillId, int lvl) {
        skills.put(skillId, lvl);
        return this;
    }

    /** Puts the skill into the slot of its Skill.pos. */
    public Npc use(int skillId) {
        int pos = Gmud.skill[skillId].getPos();
        while (skillsckd.length <= pos) skillsckd = Gmud.push_back(skillsckd, -1);
        skillsckd[pos] = skillId;
        return this;
    }

    public boolean using(int skillId) {
        for (int s : skillsckd) if (s == skillId) return true;
        return false;
    }

    /**
     * The skill in slot pos: a buff's equiping-skill override first, then skillsckd, else the basic
     * skill of the slot. Never null.
     */
    public Skill getEquipedSkill(int pos) {
        NpcBattleData bd = getBattleData();
        if (bd != null) {
            for (Buff buff : bd.getBuffInstance()) {
                if (buff.getRound() <= 0) continue;
                int o = buff.getEquipingSkillOverride(pos);
                if (o >= 0) return Gmud.skill[o];
            }
        }
        if (pos < skillsckd.length && skillsckd[pos] >= 0) return Gmud.skill[skillsckd[pos]];
        return Gmud.skill[Skill.kind_basic_skills[pos]];
    }

    public int getEquipedSkillLvl(int pos) {
        return getSkill(getEquipedSkill(pos).getId());
    }

    /** The weapon skill (slot 1) when holding a weapon other than gloves, else the fist skill (slot 0). */
    public Skill getAttackSkill() {
        if (equips(true) && getAttackItem().getSubkind() != ItemTemplate.SUBKIND_QUANJIAO) {
            return getEquipedSkill(1);
        }
        return getEquipedSkill(0);
    }

    /**
     * A random gesture index of the skill (zss..zse) whose level limit the skill level reaches; the
     * first gesture when none does.
     */
    public int chooseAGesture(int skillId) {
        Skill s = Gmud.skill[skillId];
        int lvl = getSkill(skillId);
        ArrayList<Integer> ok = new ArrayList<>();
        for (int i = s.getFirstGestureId(); i <= s.getLastGestureId(); i++) {
            if (Gmud.zs.get(i).getLevelLimit() <= lvl) ok.add(i);
        }
        if (ok.isEmpty()) return s.getFirstGestureId();
        return ok.get(Gmud.rand.nextInt(ok.size()));
    }

    public int getTotalSkillLevel() {
        int sum = 0;
        for (int i = 0; i < skills.size(); i++) sum += skills.valueAt(i);
        return sum;
    }

    /**
     * With equipedOnly, the mean level of the equipped slots 0..4; otherwise the highest level
     * learnt.
     */
    public int getSkilllevel(boolean equipedOnly) {
        if (equipedOnly) {
            int sum = 0;
            for (int pos = 0; pos < 5; pos++) sum += getEquipedSkillLvl(pos);
            return sum / 5;
        }
        int max = 0;
        for (int i = 0; i < skills.size(); i++) max = Math.max(max, skills.valueAt(i));
        return max;
    }

    // ---------------------------------------------------------------- attributes

    private int baseAttr(int i) {
        switch (i) {
            case 0: return str;
            case 1: return agi;
            case 2: return wxg;
            case 3: return bon;
            case 4: return atk;
            case 5: return def;
            case 6: return hit;
            case 7: return evd;
            case 8: return exp;
            case 9: return ads;
            case 10: return getMaxhpInTheory();
            case 11: return maxfp + maxfp_bouns;
            // speed: the qinggong level times its base speed, plus 100 per 敏捷
            case 23: return getEquipedSkillLvl(2) * getEquipedSkill(2).getBaseSpeed() + agi * 100;
            default: return 0;
        }
    }

    /**
     * Base value plus equipment modifiers (addValue, and addRate of the base) and runes, without any battle effect.
     * Worn armour adds its a3 (防御) to defence, weapons and armour their a5 (回避) to evasion, as the inventory
     * screen shows them; a weapon's a3 (攻击) goes into cs().
     */
    public int getPreBattleAttr(int i) {
        int base = baseAttr(i);
        double value = base;
        for (Item item : equipments) {
            if (!Item.Companion.notNull(item)) continue;
            if (i == 5 && item.getKind() == ItemTemplate.ITMTYPE_EQUIPMENT) value += item.getA3();
            if (i == 7 && (item.getKind() == ItemTemplate.ITMTYPE_EQUIPMENT || item.getKind() == ItemTemplate.ITMTYPE_WEAPON)) value += item.getA5();
            for (AttrModifier m : item.getTemplate().getModifiers()) {
                if (m.getAttrIndex() == i) value += m.getAddValue() + base * m.getAddRate();
            }
        }
        return (int) value + runeAttr(i);
    }

    /** What the worn runes add to an attribute (Rune.desc): hit, evasion, speed, max hp, max fp, damage reduction. */
    private int runeAttr(int i) {
        switch (i) {
            case 6: return getRuneValue(0, 0);
            case 7: return getRuneValue(0, 1);
            case 23: return getRuneValue(0, 4);
            case 10: return getRuneValue(2, 0);
            case 11: return getRuneValue(2, 1);
            case 19: return getRuneValue(2, 2);
            default: return 0;
        }
    }

    /** getPreBattleAttr plus the battle's attribute bonus, passed through every active buff's filter. */
    public int getAttr(int i) {
        int v = getPreBattleAttr(i);
        NpcBattleData bd = getBattleData();
        if (bd != null) {
            v += bd.getAttrBonus().get(i, 0);
            for (Buff buff : bd.getBuffInstance()) {
                if (buff.getRound() <= 0) continue;
                Function1<Integer, Integer> f = buff.getAttrFilter(i);
                if (f != null) v = f.invoke(v);
            }
        }
        return v;
    }

    /** 100, plus 10 per 根骨, plus maxfp grown by the neigong's fphpGrowth, plus maxhp_bouns. */
    public int getMaxhpInTheory() {
        return 100 + bon * 10 + (int) (maxfp * getEquipedSkill(3).getFphpGrowth()) + maxhp_bouns;
    }

    /** Neigong level times its maxFPGrowth, at most FP_LIMIT. */
    public int getMaxfpLimit() {
        return Math.min(GameConstants.FP_LIMIT, getEquipedSkillLvl(3) * getEquipedSkill(3).getMaxFPGrowth());
    }

    /** Half the neigong level. */
    public int getAdsLimit() {
        return getEquipedSkillLvl(3) / 2;
    }

    public void limitMaxFp() {
        if (maxfp > getMaxfpLimit()) maxfp = getMaxfpLimit();
    }

    public double getXiqiRate() {
        return getEquipedSkill(3).getXiqiRate() + getRuneValue(0, 3) * 0.01;
    }

    /** Strike value: strength (twice for double weapons), attack, weapon attack and half the attack skill. */
    public int cs() {
        Item w = getAttackItem();
        int s = getAttr(0);
        if (w.getA4() > 0) s *= 2;
        return s + getAttr(4) + w.getA3() + getSkill(getAttackSkill().getId()) / 2;
    }

    /** Rating: the mean level of attack skill, qinggong, neigong and zhaojia. */
    public int getpj() {
        return (getSkill(getAttackSkill().getId()) + getEquipedSkillLvl(2) + getEquipedSkillLvl(3) + getEquipedSkillLvl(4)) / 4;
    }

    /** getpj within 0..255; getLvlDesc(getPJLvl() / 5) names it. */
    public int getPJLvl() {
        return Gmud.clamp(getpj(), 0, 255);
    }

    /** getPJLvl plus a hundredth of max hp and max fp. */
    public int getNewpj() {
        return getPJLvl() + (getAttr(10) + getAttr(11)) / 100;
    }

    // ---------------------------------------------------------------- items

    public boolean have(int itemId) {
        for (Item i : inventory) if (i != null && i.getId() == itemId && i.getCount() > 0) return true;
        return false;
    }

    public boolean equips(int itemId) {
        for (Item i : equipments) if (Item.Companion.notNull(i) && i.getId() == itemId) return true;
        return false;
    }

    public boolean equips(Item item) {
        for (Item i : equipments) if (Item.Companion.notNull(i) && i == item) return true;
        return false;
    }

    /** With true: holds a weapon (the attack item is not the null item). */
    public boolean equips(boolean weapon) {
        return weapon == Item.Companion.notNull(getAttackItem());
    }

    /** Slot of an item in equipments: weapons in 0, the rest by subkind. */
    public static int slotOf(Item item) {
        return item.getKind() == ItemTemplate.ITMTYPE_WEAPON ? 0 : item.getSubkind();
    }

    /** The weapon slot, unless a battle buff overrides it; the highest override priority wins. */
    public Item getAttackItem() {
        NpcBattleData bd = getBattleData();
        if (bd != null) {
            Buff best = null;
            for (Buff buff : bd.getBuffInstance()) {
                if (buff.getRound() > 0 && buff.getWeaponOverride() != null
                        && (best == null || buff.getWeaponOverridePriority() > best.getWeaponOverridePriority())) {
                    best = buff;
                }
            }
            if (best != null) return best.getWeaponOverride();
        }
        Item w = equipments[0];
        return w == null ? Item.Companion.getNullItem() : w;
    }

    /** The worn title (kind 6), else the null item. */
    public Item getChenghao() {
        for (Item i : equipments) {
            if (Item.Companion.notNull(i) && i.getKind() == ItemTemplate.ITMTYPE_CHENGHAO) return i;
        }
        return Item.Companion.getNullItem();
    }

    public boolean haveChenghao(String title) {
        Item ch = getChenghao();
        return Item.Companion.notNull(ch) && ch.getTemplate().getName().equals(title);
    }

    /** Adds the item, merging with a stack of the same kind when the template piles. */
    public boolean give(Item item) {
        if (item.getTemplate().getPile() >= 2) {
            for (Item i : inventory) {
                if (i != null && i.equalsWithoutCount(item)) {
                    i.setCount(i.getCount() + item.getCount());
                    return true;
                }
            }
        }
        inventory.add(item);
        return true;
    }

    /** Generates the item, adds it and returns the added item. */
    public Item give(int itemId) {
        Item item = Item.Companion.generateItem(itemId, -1);
        give(item);
        return item;
    }

    /** Gives the item and wears it. */
    public void carryandequip(int itemId) {
        Item item = Item.Companion.generateItem(itemId, -1);
        inventory.add(item);
        equip(item);
    }

    public void equip(Item item) {
        int slot = slotOf(item);
        Item old = equipments[slot];
        if (old != null) old.setEquiping(false);
        equipments[slot] = item;
        item.setEquiping(true);
    }

    public void unequip(Item item) {
        for (int i = 0; i < equipments.length; i++) {
            if (equipments[i] == item) equipments[i] = Item.Companion.getNullItem();
        }
        item.setEquiping(false);
    }

    /** Null slots become the null item, and slots point at the equal object of the inventory. */
    public void rectify_equipments() {
        for (int i = 0; i < equipments.length; i++) {
            Item e = equipments[i];
            if (e == null) {
                equipments[i] = Item.Companion.getNullItem();
                continue;
            }
            if (!Item.Companion.notNull(e)) continue;
            for (Item inv : inventory) {
                if (inv != null && inv.equals(e)) {
                    equipments[i] = inv;
                    inv.setEquiping(true);
                    break;
                }
            }
        }
    }

    public int getRuneValue(int family, int element) {
        int sum = 0;
        for (Item i : equipments) if (Item.Companion.notNull(i)) sum += i.getRuneValue(family, element);
        return sum;
    }

    public String getRunePrefix(int family, int element) {
        StringBuilder sb = new StringBuilder();
        for (Item i : equipments) if (Item.Companion.notNull(i)) sb.append(i.getRunePrefix(family, element));
        return sb.toString();
    }

    // ---------------------------------------------------------------- battle

    /** This side's data of the current battle session, or null when not fighting. */
    public NpcBattleData getBattleData() {
        BattleSession s = BattleScreen.Companion.getSession();
        if (s == null) return null;
        if (s.getP1() == this) return s.getBd1();
        if (s.getP2() == this) return s.getBd2();
        return null;
    }

    /** The other side of the current battle session, or null when not fighting. */
    public Npc getOpponent() {
        BattleSession s = BattleScreen.Companion.getSession();
        if (s == null) return null;
        if (s.getP1() == this) return s.getP2();
        if (s.getP2() == this) return s.getP1();
        return null;
    }

    /** Full restore: sp and hp to max hp, fp to twice max fp, no stun. */
    public void refresh() {
        hp = getAttr(10);
        sp = hp;
        fp = getAttr(11) * 2;
        transfixed = 0;
    }

    public int getGauge() {
        NpcBattleData bd = getBattleData();
        return bd == null ? 0 : bd.getGauge();
    }

    public void addGauge(int d) {
        NpcBattleData bd = getBattleData();
        if (bd != null) bd.setGauge(Gmud.clamp(bd.getGauge() + d, 0, GameConstants.GAUGE_MAX));
    }

    public void addMovementGauge(double d) {
        NpcBattleData bd = getBattleData();
        if (bd != null) bd.setRtabPlace(bd.getRtabPlace() + d);
    }

    public Buff getBuffInstance(int id) {
        NpcBattleData bd = getBattleData();
        return bd == null ? null : bd.getBuffInstance().get(id);
    }

    /** Rounds left of the buff, 0 when absent. */
    public int getBuff(int id) {
        Buff b = getBuffInstance(id);
        return b == null ? 0 : b.getRound();
    }

    public boolean haveBuff(int id) { return getBuff(id) > 0; }

    /** Sets the rounds of the buff, creating a plain one when absent; 0 removes it. */
    public void setBuff(int id, int rounds) {
        NpcBattleData bd = getBattleData();
        if (bd == null) return;
        Buff b = bd.getBuffInstance().get(id);
        if (rounds <= 0) {
            if (b != null) b.setRound(0);
        } else if (b != null) {
            b.setTo(this, rounds, false);
        } else {
            Buff.Companion.buff(id, 0, "", BuffPriority.LOW).setVisible(false).setTo(this, rounds, false);
        }
    }

    public boolean isImmuneAnti() {
        NpcBattleData bd = getBattleData();
        return bd != null && bd.isImmuneAnti();
    }

    /** 金刚不坏: 金钟罩 (43) as zhaojia at level 200 or more. */
    public boolean isImmuHpDmg() {
        return skillsckd.length > 4 && skillsckd[4] == 43 && getSkill(43) >= 200;
    }

    /** Ends the buffs of that side (good) up to the purge priority; returns how many ended. */
    public int purgeBuffs(int good, int priority) {
        return NpcExpandKt.purgeNpcBuffs(this, good, priority, -1);
    }

    public int getStuntGaugeCost(StuntData data) { return data.gaugeCost; }

    public int getStuntCD(StuntData data) { return data.cd; }

    public void setSz(int stuntId, int cd) {
        NpcBattleData bd = getBattleData();
        if (bd != null) bd.getSz().put(stuntId, cd);
    }

    private boolean banned(int kind) {
        NpcBattleData bd = getBattleData();
        if (bd == null) return false;
        for (Buff buff : bd.getBuffInstance()) {
            if (buff.getRound() <= 0) continue;
            if (kind == 0 && buff.isAttackBanned()) return true;
            if (kind == 1 && buff.isStuntBanned()) return true;
            if (kind == 2 && buff.isXiqiBanned()) return true;
            if (kind == 3 && buff.isItemBanned()) return true;
        }
        return false;
    }

    public boolean isAttackAvaliable() { return !banned(0); }
    public boolean isStuntAvaliable() { return !banned(1); }
    public boolean isXiqiAvaliable() { return !banned(2); }
    public boolean canUseItem() { return !banned(3); }

    /** 吸气: spends fp to bring sp up to hp, xiqiRate sp per fp. */
    public void xiqi() {
        double rate = getXiqiRate();
        int need = getHp() - getSp();
        if (need <= 0 || rate <= 0 || getFp() <= 0) return;
        int cost = Math.min(getFp(), (int) Math.ceil(need / rate));
        setFp(getFp() - cost);
        rec((int) (cost * rate), "吸气");
    }

    /** Changes fp, not below 0, and returns the change actually made. */
    public int addFp(int d, String reason) {
        int old = getFp();
        setFp(Math.max(0, old + d));
        return getFp() - old;
    }

    public int addFp(int d) { return addFp(d, "其他"); }

    public int addPercentFp(double pct, String reason) {
        return addFp((int) (getAttr(11) * pct * 0.01), reason);
    }

    public int addPercentFp(double pct) { return addPercentFp(pct, "其他"); }

    /** Raises hp, at most to max hp. */
    public void cure(int v, String reason) {
        if (v <= 0) return;
        setHp(Math.max(getHp(), Math.min(getAttr(10), getHp() + v)));
    }

    public void cure(int v) { cure(v, "其他"); }

    /** Raises sp, at most to hp. */
    public void rec(int v, String reason) { NpcExpandKt.recoverSp(this, v, reason); }

    public void rec(int v) { rec(v, "其他"); }

    public void curePercent(int pct, String reason) { cure(getAttr(10) * pct / 100, reason); }

    public void recPercent(int pct, String reason) { rec(getAttr(10) * pct / 100, reason); }

    public int dmg(int d, int hpd, Npc src, String reason) {
        return NpcExpandKt.processBattleDamage(src, this, d, hpd, new cyridex.gmud.exv2.battle.proc.expand.CommonDmgContext(), reason, false);
    }

    public int dmg(int d, int hpd, Npc src) { return dmg(d, hpd, src, "其他"); }

    public int dmg(int d) { return dmg(d, 0, getOpponent() == null ? this : getOpponent(), "其他"); }

    // ---------------------------------------------------------------- templates and copies

    public float getDifficulty() { return difficulty; }
    public void setDifficulty(float difficulty) { this.difficulty = difficulty; }

    public void applyTemplate(NpcModifier m) { m.applyTo(this, difficulty); }

    public void applyARandomTemplate(float rate, NpcModifier... ms) {
        ms[Gmud.rand.nextInt(ms.length)].applyTo(this, rate);
    }

    /** Deep copy of the template NPC, name included; id stays. */
    public void copy(int templateNpcId) { copy(Gmud.getNpc(templateNpcId)); }

    public void copy(Npc o) {
        Npc c = UtilKt.getGSON().fromJson(UtilKt.getGSON().toJson(o), Npc.class);
        int keepId = id;
        name = c.name; sex = c.sex; age = c.age; faction = c.faction;
        str = c.str; agi = c.agi; wxg = c.wxg; bon = c.bon;
        atk = c.atk; def = c.def; hit = c.hit; evd = c.evd;
        maxhp_bouns = c.maxhp_bouns; maxfp_bouns = c.maxfp_bouns;
        exp = c.exp; fame = c.fame; gold = c.gold;
        hp = c.hp; sp = c.sp; fp = c.fp; maxfp = c.maxfp; ads = c.ads;
        talent = c.talent; secondTalent = c.secondTalent;
        skills = c.skills; skillsckd = c.skillsckd;
        inventory = c.inventory; equipments = c.equipments;
        flag = c.flag; trading = c.trading; saying = c.saying; sells = c.sells;
        qingjiaoable = c.qingjiaoable; strategy = c.strategy; timelineRecorder = c.timelineRecorder;
        tileX = c.tileX; tileY = c.tileY;
        id = keepId;
        rectify_equipments();
    }

    /** Puts this NPC on the map cell of the point. */
    public void place(FlyPoint p) {
        p.getMap().npc(p.x, p.y, id);
    }

    // ---------------------------------------------------------------- display

    public TextureRegion getPixmapOverride() {
        String n = getPixmapOverrideName();
        return n == null ? null : NewData.INSTANCE.getNewAsset(n);
    }

    public String getPixmapOverrideName() {
        NpcBattleData bd = getBattleData();
        if (bd == null) return null;
        for (Buff buff : bd.getBuffInstance()) {
            if (buff.getRound() > 0 && buff.getBattlePixmapOverride() != null) return buff.getBattlePixmapOverride();
        }
        return null;
    }

    /** Draws the NPC in battle: cell (x, y) of 32 pixels, shifted by (dx, dy) pixels. */
    public void draw(int x, int y, int dx, int dy) { draw(x, y, dx, dy, true); }

    /** With battle, from the battle tile sheet in 32-pixel cells; otherwise as on the map. */
    public void draw(int x, int y, int dx, int dy, boolean battle) {
        if (battle) MapTile.INSTANCE.draw(x, y, tileX, tileY, dx, dy);
        else MapTile.INSTANCE.drawInMap(x, y, tileX, tileY, dx, dy);
    }

    public void drawInMap(int x, int y) { drawInMap(x, y, 0, 0); }

    public void drawInMap(int x, int y, int dx, int dy) {
        MapTile.INSTANCE.drawInMap(x, y, tileX, tileY, dx, dy);
    }
}
