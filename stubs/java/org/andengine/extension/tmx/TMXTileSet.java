// Stand-in for AndEngine's TMX extension, written for this project.
package org.andengine.extension.tmx;

import java.util.HashMap;

import org.andengine.opengl.texture.ITexture;

/** A tileset: its first global id, its image as a loaded texture and the properties of its tiles by local id. */
public class TMXTileSet {
    private final int mFirstGlobalTileID;
    private final ITexture mTexture;
    private final HashMap<Integer, TMXProperties<TMXTileProperty>> mTileProperties;

    /**
     * The name is dropped here; the library keeps it.
     */
    TMXTileSet(final String pName, final int pFirstGlobalTileID, final ITexture pTexture, final HashMap<Integer, TMXProperties<TMXTileProperty>> pTileProperties) {
        this.mFirstGlobalTileID = pFirstGlobalTileID;
        this.mTexture = pTexture;
        this.mTileProperties = pTileProperties;
    }

    public int getFirstGlobalTileID() {
        return this.mFirstGlobalTileID;
    }

    public ITexture getTexture() {
        return this.mTexture;
    }

    TMXProperties<TMXTileProperty> getTMXTileProperties(final int pGlobalTileID) {
        return this.mTileProperties.get(pGlobalTileID - this.mFirstGlobalTileID);
    }
}
