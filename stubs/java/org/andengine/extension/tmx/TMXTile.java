// Stand-in for AndEngine's TMX extension, written for this project.
package org.andengine.extension.tmx;

/** One cell of a layer; global tile id 0 means empty. */
public class TMXTile {
    private final int mTileColumn;
    private final int mTileRow;

    /**
     * The global id is dropped; the library keeps it.
     */
    TMXTile(final int pGlobalTileID, final int pTileColumn, final int pTileRow) {
        this.mTileColumn = pTileColumn;
        this.mTileRow = pTileRow;
    }

    public int getTileColumn() {
        return this.mTileColumn;
    }

    public int getTileRow() {
        return this.mTileRow;
    }
}
