package cyridex.gmud.exv2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import cyridex.gmud.exv2.adapter.SparseArray;
import cyridex.gmud.exv2.data.Gesture;
import cyridex.gmud.exv2.data.GmudMap;
import cyridex.gmud.exv2.data.ItemQuality;
import cyridex.gmud.exv2.data.ItemTemplate;
import cyridex.gmud.exv2.data.MainChar;
import cyridex.gmud.exv2.data.MapExtraInfo;
import cyridex.gmud.exv2.data.Npc;
import cyridex.gmud.exv2.data.Skill;
import cyridex.gmud.exv2.data.TalentDesc;
import cyridex.gmud.exv2.data.UtilKt;

/**
 * The static hub of the game: the player, the loaded data tables and a few helpers. The loaders
 * replace the tables wholesale.
 */
public class Gmud {
    /** Disables the anti-cheat checks; false in every build. */
    public static final boolean DEBUG = false;

    public static MainChar mc;
    public static Random rand = new Random();

    public static ArrayList<Npc> npc = new ArrayList<>();
    public static Skill[] skill = new Skill[0];
    public static ArrayList<ItemTemplate> wp = new ArrayList<>();
    public static GmudMap[] maps = new GmudMap[0];
    public static ArrayList<Gesture> zs = new ArrayList<>();
    public static ArrayList<ItemQuality> qualities = new ArrayList<>();
    public static SparseArray<TalentDesc> talent_desc = new SparseArray<>();
    public static ArrayList<MapExtraInfo> meis = new ArrayList<>();
    public static String[] factionName = new String[0];

    /** Background colour, ARGB8888. */
    public static int bgColor = 0xFFFFFFFF;

    public static String platformName = "desktop";

    /** A row of TalentDesc.dat. */
    public static class tdp {
        public static ArrayList<tdp> talentDesc = new ArrayList<>();

        public int id;
        public String name;
        public String desc;
        public int selectable = -1;

        /** The rows keyed by talent id. */
        public static SparseArray<TalentDesc> getSa() {
            SparseArray<TalentDesc> sa = new SparseArray<>();
            for (tdp t : talentDesc) {
                sa.put(t.id, UtilKt.getGSON().fromJson(UtilKt.getGSON().toJsonTree(t), TalentDesc.class));
            }
            return sa;
        }
    }

    public static ArrayList<Npc> getNpc() { return npc; }
    public static Npc getNpc(int id) { return npc.get(id); }
    public static ArrayList<ItemTemplate> getWp() { return wp; }
    public static ArrayList<ItemQuality> getQualities() { return qualities; }
    public static SparseArray<TalentDesc> getTalent_desc() { return talent_desc; }
    public static int getBgColor() { return bgColor; }

    /** The hero's day count from age, month and day, which MapScreen's clock advances. */
    public static int getGameDay() {
        return (mc.getAge() * 12 + mc.getMonth()) * 30 + mc.getDay();
    }

    /** The date of getGameDay on a calendar of twelve 30-day months. */
    public static String getCalString() {
        int day = getGameDay();
        return (day / 30 % 12 + 1) + "月" + (day % 30 + 1) + "日";
    }

    public static Npc findNpc(String name) {
        int i = findNpcId(name);
        return i < 0 ? null : npc.get(i);
    }

    public static int findNpcId(String name) {
        for (int i = 0; i < npc.size(); i++) {
            Npc n = npc.get(i);
            if (n != null && name.equals(n.getOriginName())) return i;
        }
        return -1;
    }

    public static Skill findSkill(String name) {
        for (Skill s : skill) if (s != null && name.equals(s.name)) return s;
        return null;
    }

    public static ItemTemplate findItem(String name) {
        for (ItemTemplate t : wp) if (t != null && name.equals(t.getName())) return t;
        return null;
    }

    /** v plus or minus a random fraction of at most rate of it. */
    public static int wave(int v, float rate) {
        return (int) (v * (1 + (rand.nextFloat() * 2 - 1) * rate));
    }

    /** v clamped to lo..hi. */
    public static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /** A copy of the array with v appended. */
    public static int[] push_back(int[] a, int v) {
        int[] r = new int[a.length + 1];
        System.arraycopy(a, 0, r, 0, a.length);
        r[a.length] = v;
        return r;
    }

    public static String[] al2ar(List<String> l) {
        return l.toArray(new String[0]);
    }

    /** The rating name of GameConstants.pj at that index, clamped into the table. */
    public static String getLvlDesc(int lvl) {
        return GameConstants.pj[clamp(lvl, 0, GameConstants.pj.length - 1)];
    }
}
