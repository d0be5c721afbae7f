// Stand-in for AndEngine's TMX extension, written for this project.
package org.andengine.extension.tmx;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import android.content.res.AssetManager;

/**
 * Reads a TMX map from the app's assets: the map's size and properties, embedded tilesets (the
 * image becomes a loaded texture), tile layers with CSV or &lt;tile gid&gt; data, and object groups.
 * Paths of tileset images are relative to the map's folder.
 */
public class TMXLoader {
    public interface ITMXTilePropertiesListener {
        void onTMXTileWithPropertiesCreated(TMXTiledMap pTMXTiledMap, TMXLayer pTMXLayer, TMXTile pTMXTile, TMXProperties<TMXTileProperty> pTMXTileProperties);
    }

    private final AssetManager mAssetManager;
    private final TextureManager mTextureManager;
    private final TextureOptions mTextureOptions;
    private final ITMXTilePropertiesListener mTMXTilePropertiesListener;

    public TMXLoader(final AssetManager pAssetManager, final TextureManager pTextureManager, final TextureOptions pTextureOptions,
            final VertexBufferObjectManager pVertexBufferObjectManager, final ITMXTilePropertiesListener pTMXTilePropertiesListener) {
        this.mAssetManager = pAssetManager;
        this.mTextureManager = pTextureManager;
        this.mTextureOptions = pTextureOptions;
        this.mTMXTilePropertiesListener = pTMXTilePropertiesListener;
    }

    public TMXTiledMap loadFromAsset(final String pAssetPath) throws TMXLoadException {
        final String folder = pAssetPath.substring(0, pAssetPath.lastIndexOf('/') + 1);
        try (InputStream in = this.mAssetManager.open(pAssetPath)) {
            final DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // A DOCTYPE naming the Tiled DTD is not fetched.
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new ByteArrayInputStream(new byte[0])));
            final Document document = builder.parse(in);
            final Element mapElement = document.getDocumentElement();
            final TMXTiledMap map = new TMXTiledMap(TMXLoader.intAttribute(mapElement, "width"), TMXLoader.intAttribute(mapElement, "height"),
                    TMXLoader.intAttribute(mapElement, "tilewidth"), TMXLoader.intAttribute(mapElement, "tileheight"));
            for (Node node = mapElement.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (!(node instanceof Element)) {
                    continue;
                }
                final Element element = (Element) node;
                switch (element.getTagName()) {
                    case "properties":
                        for (final String[] property : TMXLoader.readProperties(element)) {
                            map.getTMXTiledMapProperties().add(new TMXTiledMapProperty(property[0], property[1]));
                        }
                        break;
                    case "tileset":
                        map.getTMXTileSets().add(this.readTileSet(element, folder));
                        break;
                    case "layer":
                        map.getTMXLayers().add(this.readLayer(element, map));
                        break;
                    case "objectgroup":
                        map.getTMXObjectGroups().add(TMXLoader.readObjectGroup(element));
                        break;
                    default:
                        break;
                }
            }
            return map;
        } catch (final TMXLoadException e) {
            throw e;
        } catch (final Exception e) {
            throw new TMXLoadException("Could not load the map " + pAssetPath + ": " + e, e);
        }
    }

    private TMXTileSet readTileSet(final Element pTileSetElement, final String pFolder) throws IOException, TMXLoadException {
        if (pTileSetElement.hasAttribute("source")) {
            // External tilesets are refused here, unlike AndEngine's TMX loader, which reads such
            // a tileset from its own TSX file.
            throw new TMXLoadException("External tilesets are not supported: " + pTileSetElement.getAttribute("source"), null);
        }
        ITexture texture = null;
        final HashMap<Integer, TMXProperties<TMXTileProperty>> tileProperties = new HashMap<Integer, TMXProperties<TMXTileProperty>>();
        for (final Element child : TMXLoader.childElements(pTileSetElement)) {
            if (child.getTagName().equals("image")) {
                texture = this.loadTexture(child, pFolder + child.getAttribute("source"));
            } else if (child.getTagName().equals("tile")) {
                final TMXProperties<TMXTileProperty> properties = new TMXProperties<TMXTileProperty>();
                for (final Element propertiesElement : TMXLoader.childElements(child)) {
                    if (propertiesElement.getTagName().equals("properties")) {
                        for (final String[] property : TMXLoader.readProperties(propertiesElement)) {
                            properties.add(new TMXTileProperty(property[0], property[1]));
                        }
                    }
                }
                if (!properties.isEmpty()) {
                    tileProperties.put(TMXLoader.intAttribute(child, "id"), properties);
                }
            }
        }
        return new TMXTileSet(pTileSetElement.getAttribute("name"), TMXLoader.intAttribute(pTileSetElement, "firstgid"), texture, tileProperties);
    }

    /** The image must exist; its size comes from the element's width and height, else from the PNG header. */
    private ITexture loadTexture(final Element pImageElement, final String pAssetPath) throws IOException {
        int width = TMXLoader.intAttribute(pImageElement, "width");
        int height = TMXLoader.intAttribute(pImageElement, "height");
        try (InputStream in = this.mAssetManager.open(pAssetPath)) {
            final byte[] header = new byte[24];
            int read = 0;
            for (int n; read < header.length && (n = in.read(header, read, header.length - read)) > 0; read += n) {
            }
            if ((width <= 0 || height <= 0) && read == header.length) {
                width = TMXLoader.bigEndianInt(header, 16);
                height = TMXLoader.bigEndianInt(header, 20);
            }
        }
        // Only the image's width and height are used, so this texture gets none of the image's
        // pixels, unlike AndEngine's loader, which fills the tileset texture from the image asset.
        final BitmapTextureAtlas texture = new BitmapTextureAtlas(this.mTextureManager, width, height, this.mTextureOptions);
        texture.load();
        return texture;
    }

    private TMXLayer readLayer(final Element pLayerElement, final TMXTiledMap pMap) throws TMXLoadException {
        final int columns = pLayerElement.hasAttribute("width") ? TMXLoader.intAttribute(pLayerElement, "width") : pMap.getTileColumns();
        final int rows = pLayerElement.hasAttribute("height") ? TMXLoader.intAttribute(pLayerElement, "height") : pMap.getTileRows();
        final TMXLayer layer = new TMXLayer(pLayerElement.getAttribute("name"), columns, rows);
        Element dataElement = null;
        for (final Element child : TMXLoader.childElements(pLayerElement)) {
            if (child.getTagName().equals("data")) {
                dataElement = child;
            }
        }
        if (dataElement == null) {
            return layer;
        }
        final String[] globalTileIDs;
        final String encoding = dataElement.getAttribute("encoding");
        if (encoding.equals("csv")) {
            globalTileIDs = dataElement.getTextContent().trim().split("\\s*,\\s*");
        } else if (encoding.isEmpty()) {
            final List<Element> tileElements = TMXLoader.childElements(dataElement);
            globalTileIDs = new String[tileElements.size()];
            for (int i = 0; i < globalTileIDs.length; i++) {
                final String gid = tileElements.get(i).getAttribute("gid");
                globalTileIDs[i] = gid.isEmpty() ? "0" : gid;
            }
        } else {
            // Base64 layer data is refused here, compressed or not, unlike AndEngine's TMX
            // extension, which decodes base64 layers, including gzip and zlib compressed ones.
            throw new TMXLoadException("Layer " + layer.getName() + ": only CSV or plain <tile> data is supported, not " + encoding, null);
        }
        if (globalTileIDs.length != columns * rows) {
            throw new TMXLoadException("Layer " + layer.getName() + " has " + globalTileIDs.length + " tiles, expected " + columns * rows, null);
        }
        for (int i = 0; i < globalTileIDs.length; i++) {
            // The top three bits are Tiled's flip flags.
            final int globalTileID = (int) (Long.parseLong(globalTileIDs[i]) & 0x1FFFFFFFL);
            final TMXTile tile = new TMXTile(globalTileID, i % columns, i / columns);
            layer.setTMXTile(tile);
            final TMXTileSet tileSet = globalTileID == 0 ? null : pMap.getTMXTileSet(globalTileID);
            final TMXProperties<TMXTileProperty> properties = tileSet == null ? null : tileSet.getTMXTileProperties(globalTileID);
            if (properties != null && this.mTMXTilePropertiesListener != null) {
                this.mTMXTilePropertiesListener.onTMXTileWithPropertiesCreated(pMap, layer, tile, properties);
            }
        }
        return layer;
    }

    private static TMXObjectGroup readObjectGroup(final Element pObjectGroupElement) {
        final TMXObjectGroup objectGroup = new TMXObjectGroup(pObjectGroupElement.getAttribute("name"));
        for (final Element child : TMXLoader.childElements(pObjectGroupElement)) {
            if (child.getTagName().equals("properties")) {
                for (final String[] property : TMXLoader.readProperties(child)) {
                    objectGroup.getTMXObjectGroupProperties().add(new TMXObjectGroupProperty(property[0], property[1]));
                }
            } else if (child.getTagName().equals("object")) {
                // Tiled 1.9 and later write the type as "class".
                final String type = child.hasAttribute("type") ? child.getAttribute("type") : child.hasAttribute("class") ? child.getAttribute("class") : null;
                final TMXObject object = new TMXObject(child.hasAttribute("name") ? child.getAttribute("name") : null, type,
                        TMXLoader.intAttribute(child, "x"), TMXLoader.intAttribute(child, "y"),
                        TMXLoader.intAttribute(child, "width"), TMXLoader.intAttribute(child, "height"));
                for (final Element propertiesElement : TMXLoader.childElements(child)) {
                    if (propertiesElement.getTagName().equals("properties")) {
                        for (final String[] property : TMXLoader.readProperties(propertiesElement)) {
                            object.getTMXObjectProperties().add(new TMXObjectProperty(property[0], property[1]));
                        }
                    }
                }
                objectGroup.getTMXObjects().add(object);
            }
        }
        return objectGroup;
    }

    /** Name and value of each &lt;property&gt; in order; a value may also be written as the element's text. */
    private static List<String[]> readProperties(final Element pPropertiesElement) {
        final List<String[]> properties = new ArrayList<String[]>();
        for (final Element property : TMXLoader.childElements(pPropertiesElement)) {
            if (property.getTagName().equals("property")) {
                final String value = property.hasAttribute("value") ? property.getAttribute("value") : property.getTextContent();
                properties.add(new String[] { property.getAttribute("name"), value });
            }
        }
        return properties;
    }

    private static List<Element> childElements(final Element pElement) {
        final List<Element> children = new ArrayList<Element>();
        for (Node node = pElement.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                children.add((Element) node);
            }
        }
        return children;
    }

    /** A missing attribute is 0; a decimal value (newer Tiled versions) is rounded. */
    private static int intAttribute(final Element pElement, final String pName) {
        final String value = pElement.getAttribute(pName).trim();
        return value.isEmpty() ? 0 : Math.round(Float.parseFloat(value));
    }

    private static int bigEndianInt(final byte[] pBytes, final int pOffset) {
        return (pBytes[pOffset] & 0xFF) << 24 | (pBytes[pOffset + 1] & 0xFF) << 16 | (pBytes[pOffset + 2] & 0xFF) << 8 | pBytes[pOffset + 3] & 0xFF;
    }
}
