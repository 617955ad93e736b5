/*
 * A serializable save holding a version, user name, main character, earlier characters and game
 * data. getInstance creates one object lazily and copies the live game's references into it on
 * every call, so it points at the current state rather than holding a copy.
 */
package cyridex.gmud.exv2.data;

import java.io.Serializable;
import java.util.ArrayList;

import cyridex.gmud.exv2.Game;
import cyridex.gmud.exv2.Gmud;

public class SaveData implements SaveVersion.Save, Serializable {
    public int ver;
    public String username;
    public MainChar mc;
    public ArrayList<MainChar> oldmc;
    public GameData data;

    private static SaveData _instance;
    public SaveData() {
        username = "";
        ver = SaveVersion.CURRENT_VER;
    }

    public boolean isNewNetworkMode() {
        // An empty sign means the save is not in network mode.
        return !mc.getSign().equals("");
    }

    public static SaveData getInstance() {
        if (_instance == null) {
            _instance = new SaveData();
        }
        _instance.data = Game.Companion.getData();
        _instance.mc = Gmud.mc;
        _instance.oldmc = Game.Companion.getInstance().getOldmc();
        return _instance;
    }

    public static SaveData oldSave;
    
}
