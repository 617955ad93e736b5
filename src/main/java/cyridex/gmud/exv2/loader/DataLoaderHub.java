/*
 * Builds the fixed list of loaders that fill the game's global data tables from asset files. Each
 * loader parses JSON with the shared Gson from UtilKt and stores the result in a static field on
 * Gmud, StuntData or GmudMap, so running loadDataFromAssetFile on each entry of basicDataLoaders
 * populates them. amaps.dat and MapName.dat are read without decryption; every other file goes
 * through the decrypting default. Map data is parsed by getAMapsFromString, and each AMap becomes
 * a GmudMap indexed by its id. Failures are rethrown as RuntimeException, except in the map-name
 * loader, which logs and returns false.
 */
package cyridex.gmud.exv2.loader;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Locale;

import cyridex.gmud.exv2.Game;
import cyridex.gmud.exv2.Gmud;
import cyridex.gmud.exv2.adapter.Mylog;
import cyridex.gmud.exv2.data.Gesture;
import cyridex.gmud.exv2.data.GmudMap;
import cyridex.gmud.exv2.data.ItemQuality;
import cyridex.gmud.exv2.data.ItemTemplate;
import cyridex.gmud.exv2.data.MapExtraInfo;
import cyridex.gmud.exv2.data.MusicHolder;
import cyridex.gmud.exv2.data.Npc;
import cyridex.gmud.exv2.data.Skill;
import cyridex.gmud.exv2.data.StuntData;
import cyridex.gmud.exv2.data.UtilKt;

public class DataLoaderHub {
    /**
     * Holds eleven loaders in the order listed; a caller walking the array reads amaps.dat first
     * and Npc.dat last.
     */
    public final DataLoader[] basicDataLoaders;

    public DataLoaderHub(){
        DataLoader skillLoader=new DataLoader("Skill.dat") {
            @Override
            public boolean loadDataFromDataString(String s) {
                try {
                    // Replaces Gmud.skill with a new array on each load.
                    Gmud.skill=UtilKt.getGSON().fromJson(s, Skill[].class);
                    return true;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public boolean loadDataFromAssetFile() {
                return loadDataFromAssetFileDefault();
            }
        };
        DataLoader itemLoader=new DataLoader("Item.dat") {
            @Override
            public boolean loadDataFromDataString(String s) {
                try {
                    // The TypeToken keeps the element type, which erasure would otherwise lose;
                    // without it Gson would fill the list with generic maps instead of
                    // ItemTemplate objects.
                    Gmud.wp=UtilKt.getGSON().fromJson(s,new TypeToken<ArrayList<ItemTemplate>>(){}.getType());
                    return true;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public boolean loadDataFromAssetFile() {
                return loadDataFromAssetFileDefault();
            }
        };
        DataLoader factionsLoader=new DataLoader("factions.dat") {
            @Override
            public boolean loadDataFromDataString(String s) {
                try {
                    Gmud.factionName =UtilKt.getGSON().fromJson(s,String[].class);
                    return true;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public boolean loadDataFromAssetFile() {
                return loadDataFromAssetFileDefault();
            }
        };
        DataLoader qualitiesLoader=new DataLoader("qualities.dat") {
            @Override
            public boolean loadDataFromDataString(String s) {
                try{
                    Gmud.qualities=UtilKt.getGSON().fromJson(s,new TypeToken<ArrayList<ItemQuality>>(){}.getType());
                    return true;
                }  catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public boolean loadDataFromAssetFile() {
                return loadDataFromAssetFileDefault();
            }
        };

        DataLoader gestureLoader=new DataLoader("Gesture.dat") {
            @Override
            public boolean loadDataFromDataString(String s) {
                try{
                    Gmud.zs=UtilKt.getGSON().fromJson(s,new TypeToken<ArrayList<Gesture>>(){}.getType());
                    return true;
                }  catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public boolean loadDataFromAssetFile() {
                return loadDataFromAssetFileDefault();
            }
        };

        DataLoader talentDescLoader=new DataLoader("TalentDesc.dat") {
            @Override
            public boolean loadDataFromDataString(String s) {
                try {
                    // The list is parsed with Gmud.tdp as its element type and stored on Gmud.tdp;
                    // talent_desc is then refreshed from Gmud.tdp.getSa() in the same call.
                    Gmud.tdp.talentDesc=UtilKt.getGSON().fromJson(s,new TypeToken<ArrayList<Gmud.tdp>>(){}.getType());
                    Gmud.talent_desc=Gmud.tdp.getSa();
                    return true;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public boolean loadDataFromAssetFile() {
                return loadDataFromAssetFileDefault();
            }
        };
        DataLoader stuntDataLoader=new DataLoader("StuntData.dat") {
            @Override
            public boolean loadDataFromDataString(String s) {
                try {
                    // Stores the parsed list on StuntData._instance.
                    StuntData._instance=UtilKt.getGSON().fromJson(s,new TypeToken<ArrayList<StuntData>>(){}.getType());
                    return true;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public boolean loadDataFromAssetFile() {
                return loadDataFromAssetFileDefault();
            }
        };
        DataLoader mapExtraInfoLoader= new DataLoader("MapExtraInfo.dat") {
            @Override
            public boolean loadDataFromDataString(String s) {
                try {
                    Gmud.meis=UtilKt.getGSON().fromJson(s,new TypeToken<ArrayList<MapExtraInfo>>(){}.getType());
                    return true;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public boolean loadDataFromAssetFile() {
                return loadDataFromAssetFileDefault();
            }
        };
        DataLoader npcLoader = new DataLoader("Npc.dat") {
            @Override
            public boolean loadDataFromDataString(String s) {
                try {
                    // Reads the NPC array one element at a time with a JsonReader. Gmud.npc is
                    // replaced with an empty list before parsing starts, so an exception partway
                    // leaves it partly filled.
                    JsonReader reader=new JsonReader(new StringReader(s));
                    reader.beginArray();
                    Gmud.npc=new ArrayList<Npc>();
                    Gson gson=UtilKt.getGSON();
                    while(reader.hasNext()){
                        Npc n=gson.fromJson(reader,Npc.class);
                        // A JSON null element ends the loop, and any NPCs after it are not added.
                        if(n==null)
                            break;
                        Gmud.npc.add(n);
                    }
                    reader.endArray();
                    reader.close();
                    return true;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public boolean loadDataFromAssetFile() {
                return loadDataFromAssetFileDefault();
            }
        };
        basicDataLoaders=new DataLoader[]{
                new DataLoader("amaps.dat") {
                    @Override
                    public boolean loadDataFromDataString(String s) {
                        try{
                            ArrayList<AMap> amaps=getAMapsFromString(s);
                            // The array is sized by the number of maps but indexed by amap.id, so
                            // ids must run from 0 to size-1. Three maps with ids 0, 1 and 2 fill
                            // it; an id of 3 would throw, and the catch below rethrows that.
                            Gmud.maps=new GmudMap[amaps.size()];
                            for(AMap amap : amaps){
                                Gmud.maps[amap.id]=amap.toGmudMap();
                                // Locale.ROOT keeps the digits ASCII on every device locale; map
                                // 12 looks for bgm/b12.mid.
                                FileHandle fh=Gdx.files.internal(String.format(Locale.ROOT,"bgm/b%d.mid",amap.id));
                                // Music is registered only on Android, only when the file exists,
                                // and only when no entry for this map id's string key is present
                                // yet, so loading again creates no second Music for the same map.
                                if(fh.exists() && Gdx.app.getType() == Application.ApplicationType.Android && !Game.Companion.getInstance().getNewBgms().containsKey(""+amap.id))
                                    Game.Companion.getInstance().getNewBgms().put(""+amap.id,new MusicHolder(""+amap.id, Gdx.audio.newMusic(fh),false));
                            }

                            return true;
                        }  catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }

                    @Override
                    public boolean loadDataFromAssetFile() {
                        // On HeadlessDesktop the map file is not read at all, and the method still
                        // reports success.
                        if(Gdx.app.getType()!= Application.ApplicationType.HeadlessDesktop) {
                            try {
                                return loadDataFromUncryptedAssetFileDefault();
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                        return true;
                    }
                },factionsLoader,qualitiesLoader,itemLoader,skillLoader,gestureLoader,talentDescLoader,stuntDataLoader,mapExtraInfoLoader,new DataLoader("MapName.dat") {
                    @Override
                    public boolean loadDataFromDataString(String s) {
                        try {
                            // Logs the raw JSON before parsing.
                            Mylog.INSTANCE.json(s);
                            Gson gson=UtilKt.getGSON();

                            GmudMap.Companion.setMAP_NAME(gson.fromJson(s, String[].class));
                            return true;
                        } catch (Exception e) {
                            // Unlike the other loaders, a failure here is logged with the file
                            // name and reported as false instead of being thrown.
                            Mylog.INSTANCE.e("%s load failed because of %s.",getFileName(),e.getMessage());
                            return false;
                        }
                    }

                    @Override
                    public boolean loadDataFromAssetFile() {
                        try {
                            return loadDataFromUncryptedAssetFileDefault();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                },npcLoader};
    }

    /**
     * Streams the top-level JSON array into AMap objects. The initial capacity of 150 only
     * presizes the list and does not limit the count. An IOException from the reader propagates to
     * the caller.
     */
    public static ArrayList<AMap> getAMapsFromString(String data) throws IOException {
        JsonReader reader=new JsonReader(new StringReader(data));
        reader.beginArray();
        ArrayList<AMap> amaps=new ArrayList<AMap>(150);
        Gson gson= UtilKt.getGSON();

        while(reader.hasNext()){

            AMap amap=gson.fromJson(reader, AMap.class);
            if(amap==null) {
                // Skipping the rest of the array lets endArray succeed; every map after a null
                // element is dropped.
                while(reader.hasNext())
                    reader.skipValue();
                break;
            }
            amaps.add(amap);
        }
        reader.endArray();
        reader.close();
        return amaps;

    }


}
