/*
 * Holds one map as read from JSON (size, id, name and two flat int arrays) and turns it into a
 * GmudMap in toGmudMap. The tile array is read through IntArrayStream, filling three layers with
 * two values per tile, row by row. The trigger array is then read four ints per tile, and its flag
 * bits decide each tile's walkability, event value or NPC. Both arrays are consumed strictly in
 * order, so their layout must match these loop orders exactly.
 */
package cyridex.gmud.exv2.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import cyridex.gmud.exv2.adapter.Mylog;
import cyridex.gmud.exv2.data.GmudMap;

public class AMap implements Serializable{
    public int width;
    public int height;
    public String name;
    /**
     * Must hold at least 3 * width * height * 2 ints; a 10x8 map needs 480.
     */
    public int[] mapx;
    /**
     * Must hold at least 4 * width * height ints; a 10x8 map needs 320.
     */
    public int[] trg;
    public int id;
    /**
     * Hands out one array element per read, starting at pointer; reset sets pointer back to 0.
     */
    public static class IntArrayStream extends InputStream{
        public int[] a;
        public int pointer=0;
        public IntArrayStream(int[] a) {
            this.a=a;
        }

        @Override
        public int read() {
            // Returns the stored int as is rather than a byte, so values outside 0..255 reach the
            // caller unchanged.
            return a[pointer++];
        }
        @Override
        public synchronized void reset(){
            pointer=0;
        }
    }


    public GmudMap toGmudMap(){
        GmudMap gmudMap=new GmudMap(width,height,id);
        Mylog.INSTANCE.i("The name of map %d is %s.",id,name);
        try {
            // three tile layers, two values per tile
            InputStream is=new IntArrayStream(mapx);
            for (int layer = 0; layer < 3; layer++)
                for (int y = 0; y < height; y++)
                    for (int x = 0; x < width; x++) {
                        // Java evaluates arguments left to right, so the first read becomes the
                        // first value of the tile's pair.
                        gmudMap.setPoint(layer,x, y,is.read(), is.read());
                    }
            is.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        try{
            // four trigger values per tile
            InputStream is=new IntArrayStream(trg);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int i0 = is.read();
                    int i1 = is.read();
                    int i2 = is.read();
                    int i3 = is.read();
                    // With bit 1 of i0 set, the tile is a script or a map change, and bit 0 picks
                    // which one.
                    if ((i0 & 2) != 0) {
                        if ((i0 & 1) != 0)
                        {
                            gmudMap.setWalkable(x, y, GmudMap.MP_SIMPLESCRIPT);
                            gmudMap.setEvent(x, y, i2);
                        } else {
                            gmudMap.setWalkable(x,y,GmudMap.MP_CHANGETO);
                            // Packs three values into decimal fields; i1=2, i2=15, i3=7 gives
                            // 2015007, which stays unambiguous while i2 and i3 are below 1000.
                            gmudMap.setEvent(x,y,i1 * 1000000 + i2 * 1000 + i3);
                        }
                    } else {
                        if ((i0 & 1) != 0) {
                            gmudMap.setWalkable(x,y,GmudMap.MP_WALKABLE);
                            if ((i1 & 1) != 0) {
                                // NPC id is built low byte first; i2=4, i3=1 gives 4 + 256 = 260.
                                gmudMap.npc(x,y,i2 + i3 * 256);
                            }
                        } else {

                            // Reached when bits 0 and 1 of i0 are both clear; i1 then chooses
                            // between a plain tile, an NPC or an event.
                            if (i1 == 0) {
                                gmudMap.setWalkable(x,y,0);//可行走
                            } else if ((i1 & 1) != 0) {
                                // Places the NPC without calling setWalkable for this tile.
                                gmudMap.npc(x,y,i2 + i3 * 256);
                            } else {
                                gmudMap.setWalkable(x,y,GmudMap.MP_EVENT);
                                gmudMap.setEvent(x,y,i2);
                            }
                        }
                    }

                }

            }
            is.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return gmudMap;
    }
}
