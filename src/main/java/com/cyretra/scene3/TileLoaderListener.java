/*
 * Tile-properties listener for TMXLoader whose callback is empty, so tiles with properties get no
 * extra handling. The constructor ignores its GameScene argument.
 */
package com.cyretra.scene3;

import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXProperties;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.extension.tmx.TMXTileProperty;
import org.andengine.extension.tmx.TMXTiledMap;

final class TileLoaderListener implements TMXLoader.ITMXTilePropertiesListener {
    TileLoaderListener(GameScene g) {
    }

    @Override
    public final void onTMXTileWithPropertiesCreated(TMXTiledMap pTMXTiledMap, TMXLayer pTMXLayer, TMXTile pTMXTile, TMXProperties<TMXTileProperty> pTMXTileProperties) {
    }
}
