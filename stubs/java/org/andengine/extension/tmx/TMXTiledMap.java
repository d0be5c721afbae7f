// Stand-in for AndEngine's TMX extension, written for this project.
package org.andengine.extension.tmx;

import java.util.ArrayList;

/** A loaded map: size in tiles, properties, tilesets, layers and object groups in document order. */
public class TMXTiledMap {
    /**
     * Keeps a loaded map's size in tiles and its lists of properties, tilesets, layers and object
     * groups; getTMXTileSet returns the tileset with the highest first global id not above the
     * given id, or null.
     */
    private final int mTileColumns;
    private final int mTileRows;
    private final TMXProperties<TMXTiledMapProperty> mTMXTiledMapProperties = new TMXProperties<TMXTiledMapProperty>();
    private final ArrayList<TMXTileSet> mTMXTileSets = new ArrayList<TMXTileSet>();
    private final ArrayList<TMXLayer> mTMXLayers = new ArrayList<TMXLayer>();
    private final ArrayList<TMXObjectGroup> mTMXObjectGroups = new ArrayList<TMXObjectGroup>();

    /**
     * Tile width and height are ignored in this stub, whereas AndEngine's map keeps them for its
     * tile-size getters.
     */
    TMXTiledMap(final int pTileColumns, final int pTileRows, final int pTileWidth, final int pTileHeight) {
        this.mTileColumns = pTileColumns;
        this.mTileRows = pTileRows;
    }

    public int getTileColumns() {
        return this.mTileColumns;
    }

    public int getTileRows() {
        return this.mTileRows;
    }

    public TMXProperties<TMXTiledMapProperty> getTMXTiledMapProperties() {
        return this.mTMXTiledMapProperties;
    }

    public ArrayList<TMXTileSet> getTMXTileSets() {
        return this.mTMXTileSets;
    }

    public ArrayList<TMXLayer> getTMXLayers() {
        return this.mTMXLayers;
    }

    public ArrayList<TMXObjectGroup> getTMXObjectGroups() {
        return this.mTMXObjectGroups;
    }

    TMXTileSet getTMXTileSet(final int pGlobalTileID) {
        TMXTileSet found = null;
        for (final TMXTileSet tileSet : this.mTMXTileSets) {
            if (tileSet.getFirstGlobalTileID() <= pGlobalTileID && (found == null || tileSet.getFirstGlobalTileID() > found.getFirstGlobalTileID())) {
                found = tileSet;
            }
        }
        return found;
    }
}
