/*
 * Maps save version numbers to adapters that bring a save up to the current format. getByVer
 * returns the constant whose verInt matches, and V212 for unknown numbers. V29 (11) adapts by
 * delegating to V212, which stamps version 12. loadSave accepts only a SaveData at CURRENT_VER and
 * puts its character, old characters and game data into the live game. Anything else throws
 * AssertionError.
 */
package cyridex.gmud.exv2.data;

import cyridex.gmud.exv2.Game;
import cyridex.gmud.exv2.Gmud;

public enum SaveVersion {
    V212() {
        @Override
        public Class getSaveClass() {
            return SaveData.class;
        }
        @Override
        public Save adapt(Save sd) {
            if (sd instanceof SaveData) {
                SaveData s = (SaveData) sd;
                // Only the version number changes; every other field stays as it was deserialized.
                s.ver = this.verInt();
                return s;
            } else throw new AssertionError();
        }
        @Override
        int verInt() {
            return 12;
        }
    },
    V29() {
        @Override
        public Class getSaveClass() {
            return SaveData.class;
        }
        @Override
        public Save adapt(Save sd) {
            return V212.adapt(sd);
        }
        @Override
        int verInt() {
            return 11;
        }
    };
    public abstract Class getSaveClass();
    public abstract Save adapt(Save s);
    abstract int verInt();

    public interface Save {

    }

    public static int MIN_VER = 11;
    public static int CURRENT_VER = 12;
    public static SaveVersion getByVer(int ver) {
        for (SaveVersion sv : SaveVersion.values()) {
            if (sv.verInt() == ver) return sv;
        }
        return V212;
    }

    public static void loadSave(Save sd) {
        if (sd instanceof SaveData) {
            SaveData s = (SaveData) sd;
            // A version 11 save must go through adapt first, or this check throws.
            if (s.ver == CURRENT_VER) {
                Gmud.mc = s.mc;
                Game.Companion.getInstance().setOldmc(s.oldmc);
                Game.Companion.getInstance().setData(s.data);
            } else throw new AssertionError();
        } else throw new AssertionError();
    }

}
