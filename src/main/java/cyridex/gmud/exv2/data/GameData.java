/*
 * Holds the per-save world state: story progress, statistics, timers, minigame records, a chest,
 * fly points, loot queues and keyed random checkers. The chest is a MainChar used as storage. The
 * chest methods move an item between it and the global main character, and they remove the item
 * from the source only after the target accepts it. addfp keeps at most one fly point per map.
 * init walks the stored story states and runs their handlers again. pseudoCheck keeps one
 * PseudoChecker per key, so rolls under the same key share that checker.
 */
package cyridex.gmud.exv2.data;

import com.badlogic.gdx.math.RandomXS128;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

import cyridex.gmud.exv2.Direction;
import cyridex.gmud.exv2.Gmud;
import cyridex.gmud.exv2.adapter.PseudoChecker;
import cyridex.gmud.exv2.adapter.SparseBooleanArray;
import cyridex.gmud.exv2.adapter.SparseIntArray;
import cyridex.gmud.exv2.expand.Loot;

public class GameData implements Serializable{
    /**
	 * The unique ID of the SAVE FILE. Do NOT change this ID unless you mean to make the previous game, the old save file, the player position, everything, obsolete.
	 */
	private static final long serialVersionUID = -363370501189352219L;

    /**
     * Three keyed stores of story progress: one-shot flags, on/off switches and integer states.
     * Each setter first stores the value and then calls the handler for that ID, so a handler sees
     * the new state.
     */
    public static final class GameStory implements Serializable {
        public SparseBooleanArray simple_story_state = new SparseBooleanArray();
        public SparseBooleanArray switch_story_state = new SparseBooleanArray();
        public SparseIntArray multistate_story_state = new SparseIntArray();

		public void setSwitchStory(int story_ID, boolean state) {
			switch_story_state.put(story_ID, state);
			doSwitchStory(story_ID);
		}

		public boolean getSwitchStoryState(int story_ID) {
			return switch_story_state.get(story_ID);
		}

		public void setMultistateStory(int story_ID, int state) {
			multistate_story_state.put(story_ID, state);
			doMultistateStory(story_ID);
		}

		public int getMultistateStoryState(int story_ID) {
			return multistate_story_state.get(story_ID);
		}

		/**
		 * Only ever stores true, so a passed simple story can't be unset through this class.
		 */
		public void passSimpleStory(int story_ID) {
			simple_story_state.put(story_ID, true);
			doSimpleStory(story_ID);
		}

		public boolean getSimpleStoryState(int story_ID) {
			return simple_story_state.get(story_ID);
		}

        /**
         * All three kinds can use ID 0 because each kind keeps its own store.
         */
        public static final int SIMPLESTORY_MARRIAGE = 0;
        public static final int SWITCHSTORY_TUTU = 0;
        public static final int MULTISTATESTORY_PAY = 0;

        private void doSwitchStory(int idx) {
			switch (idx) {
                case SWITCHSTORY_TUTU:
                    break;
            }
        }
        
        private void doMultistateStory(int idx) {
        	switch (idx) {
            	case MULTISTATESTORY_PAY:
            		break;
        	}
        }
        
        private static void doSimpleStory(int idx) {
        	switch (idx) {
            	case SIMPLESTORY_MARRIAGE:
            		break;
        	}
        }
	}
    public Integer saveId = null;

    public final Random blackShopRnd = new RandomXS128();
    public int getGame_difficulty() {
        return game_difficulty;
    }

    public void setGame_difficulty(int game_difficulty) {
        this.game_difficulty = game_difficulty;
    }

    public GameStory story = new GameStory();

    /**
     * Moves an item from the main character into the chest. The player loses the item only if
     * chest.give returns true, so a refused item stays with the player.
     */
    public boolean getinChest(Item i){
        boolean ret = chest.give(i);
        if (ret) Gmud.mc.drop(i);
        return ret;
    }

    /**
     * The reverse move: the chest drops the item only after the main character accepts it.
     */
    public boolean getoutChest(Item i){
        boolean ret = Gmud.mc.give(i);
        if (ret) chest.drop(i);
        return ret;
    }

    private int game_difficulty = 1;
    /**
     * 遇敌率 (SYuuMe)
     */
    private int syuume = 0;
    public boolean tournament_finished = true;
    public MainChar chest = new MainChar();
    public int dancing_best = 1000;
    public int dancing_sum = 0;

    public int q2048_best = 10;
    public int q2048_sum = 0;

    /**
     * 拿了几个金牌可以额外出场了
     */
    public int gold_medal = 0;

    public boolean task_stone = false;
    public boolean task_smr_not_done = true;
    public boolean task_lry_not_done = true;

    public double stat_time = 0;

    public int yellowcal = 0;
    public int stat_defeated_by_tutu = 0;
    public int stat_kills = 0, stat_hunts = 0, stat_asss = 0, stat_feeds = 0,
            stat_wins = 0, stat_start = 0, stat_potadd = 0, stat_duchang = 0, stat_guyanwu = 0;
    public int stat_guoxiang = 0, stat_stone = 0, stat_mpp = 0;
    public float hour = 0;
    public float hungerTime = 0, stoneTime = 0;
    public boolean auto_save = false;

    public boolean mdone = false;
    /**
     * 求婚成功的话设为伴侣的id名 默认空
     */
    public String spouseid = "";
    public int DuchangTaskCooldownDay = 0;
    public int mpp = 0;
    /**
     * 单件装备掉率
     */
    public SparseBooleanArray singleDrop = new SparseBooleanArray();
    /**
     * 黑铁铺刷新次数
     */
    public int blackshopRefreshRound = 0;
    /**
     * 炼妖壶临时容器1、2
     */
    public Item LianyaohuItem1 = null,LianyaohuItem2 = null;
    private final HashMap<String, cyridex.gmud.exv2.adapter.PseudoChecker> checker = new HashMap<>();

    public final LinkedList<Loot> lootbox = new LinkedList<>();
    /**
     * 背包价值回收
     */
    public final LinkedList<Item> itemRecycler = new LinkedList<>();
    public float realGameTime = 0;

    public int fuxiqinAutoBattleCount = 1;
    /**
     * 炼妖点
     */
    public int lianyaodian = 0;

    /**
     * FALSE=will NOT use UU when choose 无名镇/梦幻岛 (default);TRUE, the opposite
     */
    public boolean uuvsxmSwitch = false;

    public HashMap<String, String> others = new HashMap<>();

    /**
     * 拍戏者的存活状态，存key
     */
    public final SparseBooleanArray pyzAliveList = new SparseBooleanArray();

    public ArrayList<Integer> death_note = new ArrayList<>();
    /**
     * 飞行点
     */
    public ArrayList<FlyPoint> fp = new ArrayList<>();

    /**
     * Returns early if any stored point is already on map_id; otherwise it adds one only when the
     * map's extra info enables automatic fly points. Example: after a point for map 3 at (5,7), a
     * call for map 3 at (1,1) changes nothing.
     */
    public void addfp(int map_id, int x, int y, Direction d) {
        for (FlyPoint fpi : fp)
            if (fpi.map == map_id)
                return;
        if (Gmud.maps[map_id].getExtraInfo().getAutoAddFlyPoint())
            fp.add(new FlyPoint(map_id, x, y, d));
    }

    /**
     * Adds without the per-map check or the map flag, so one map can end up with several fly
     * points.
     */
    public void addfp2(int map_id, int x, int y, Direction d) {
        fp.add(new FlyPoint(map_id, x, y, d));
    }

    /**
     * Replays handlers from the saved states. Switch and multistate handlers run for every stored
     * key, whatever its value.
     */
    public void init() {
        for (int i = 0; i < story.switch_story_state.size(); i++) {
            story.doSwitchStory(story.switch_story_state.keyAt(i));
        }
        for (int i = 0; i < story.simple_story_state.size(); i++) {
            // Only simple stories stored as passed (true) are replayed.
            if (story.simple_story_state.valueAt(i)) {
                GameStory.doSimpleStory(story.simple_story_state.keyAt(i));
            }
        }
        for (int i = 0; i < story.multistate_story_state.size(); i++) {
            story.doMultistateStory(story.multistate_story_state.keyAt(i));
        }
    }

    public boolean pseudoCheck(String str, double f) {
        // Uses a default r of 0.3.
        return pseudoCheck(str, f, 0.3);
    }

    public boolean pseudoCheck(String str, double f, double r) {
        // The checker is built with r on the first use of str. Later calls with the same str reuse
        // it and ignore their own r. Example: pseudoCheck("a", 0.5, 0.1) followed by
        // pseudoCheck("a", 0.5, 0.9) both use the checker built with 0.1.
        if (checker.get(str) == null)
            checker.put(str, new PseudoChecker(r));
        return checker.get(str).check(f);
    }

    public int getSyuume() {
        return syuume;
    }

    public void setSyuume(int syuume) {
        this.syuume = syuume;
    }

    public LinkedList<Integer> blackShopContent;
}
