/*
 * A serializable travel destination made of a map index, a tile position and a facing direction,
 * which is DOWN when none is given. getMap looks the index up in the global map table. equals and
 * hashCode compare all four fields, so two points on the same tile with different facings are
 * distinct.
 */
package cyridex.gmud.exv2.data;

import java.io.Serializable;

import cyridex.gmud.exv2.Direction;
import cyridex.gmud.exv2.Gmud;

public class FlyPoint implements Serializable{
    /**
     * Changing this value makes fly points serialized earlier unreadable.
     */
    private static final long serialVersionUID = -7966123692336061381L;
    public int x,y,map;
    public Direction d;
    public FlyPoint(int map,int x,int y,Direction d){
        this.map=map;
        this.x=x;
        this.y=y;
        this.d=d;
    }
    public FlyPoint(int map,int x,int y){
        this.map=map;
        this.x=x;
        this.y=y;
        this.d=Direction.DOWN;
    }

    public GmudMap getMap() {
        return Gmud.maps[map];
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FlyPoint other = (FlyPoint) obj;
        if (x != other.x)
            return false;
        if (y != other.y)
            return false;
        if (map != other.map)
            return false;
        if (d != other.d)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starting from 0 rather than 1 still agrees with equals, because every field that equals
        // compares feeds the hash.
        int result = 0;
        result = prime * result + x;
        result = prime * result + y;
        result = prime * result + map;
        result = prime * result + ((d == null) ? 0 : d.hashCode());
        return result;
    }
}
