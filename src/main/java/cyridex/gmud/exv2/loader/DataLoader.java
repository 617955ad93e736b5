/*
 * Base for loaders that each own one data file name. A subclass parses text in
 * loadDataFromDataString, and the default helpers fetch the file's text, optionally passing it
 * through CryptoTools.DecryptDoNet first. Both helpers wrap any failure in a RuntimeException.
 */
package cyridex.gmud.exv2.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import cyridex.gmud.exv2.Gmud;
import cyridex.gmud.exv2.expand.CryptoTools;

public abstract class DataLoader {
    private final String fileName;
    String getFileName() {
        return fileName;
    }

    DataLoader(String fileName) {
        this.fileName = fileName;
    }

    abstract public boolean loadDataFromAssetFile();
    /**
     * In debug builds with local storage, a copy under local assets/data/ is used when it exists.
     * Otherwise the bundled internal data/ file is read. Both are read as UTF-8.
     */
    public static String loadStringFromAssetFile(String filename){
        String s=null;
        if(Gmud.DEBUG && Gdx.files.isLocalStorageAvailable()){
            FileHandle lh=Gdx.files.local("assets/data/"+filename);
            System.out.println(lh.file().getAbsolutePath());
            if(lh.exists()) {
                System.out.println("exist!");
                s=lh.readString("utf8");
            }
        }
        if(s==null){
            FileHandle iff=Gdx.files.internal("data/"+filename);
            s=iff.readString("utf8");
        }
        return s;
    }

    boolean loadDataFromAssetFileDefault() {
        try {
            // Decryption runs on the whole file text before parsing, and any exception from
            // reading, decrypting or parsing becomes unchecked.
            return loadDataFromDataString(CryptoTools.DecryptDoNet(loadStringFromAssetFile(getFileName())));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    boolean loadDataFromUncryptedAssetFileDefault() {
        try{
            return loadDataFromDataString(loadStringFromAssetFile(getFileName()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    abstract public boolean loadDataFromDataString(String s);
}
