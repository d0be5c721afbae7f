// Stand-in for AndEngine's TMX extension, written for this project.
package org.andengine.extension.tmx;

/** A tile layer's data; row 0 is the top row as in the file. Nothing is drawn. */
public class TMXLayer {
    private final String mName;
    private final TMXTile[][] mTMXTiles;

    TMXLayer(final String pName, final int pTileColumns, final int pTileRows) {
        this.mName = pName;
        this.mTMXTiles = new TMXTile[pTileRows][pTileColumns];
    }

    public String getName() {
        return this.mName;
    }

    void setTMXTile(final TMXTile pTMXTile) {
        this.mTMXTiles[pTMXTile.getTileRow()][pTMXTile.getTileColumn()] = pTMXTile;
    }
}
