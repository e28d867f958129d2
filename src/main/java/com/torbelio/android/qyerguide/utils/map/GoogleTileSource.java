/*
 * A map tile source that builds each tile address from one of four hosts plus the tile's x, y and
 * zoom.
 */
package com.torbelio.android.qyerguide.utils.map;

import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;

/**
 * 谷歌地图瓦片(中文标注), 地址为 .../vt/lyrs=m&hl=zh-CN&x=&y=&z=
 */
public class GoogleTileSource extends OnlineTileSourceBase {

    /**
     * Four equivalent hosts, each carrying the same layer and language parameters.
     */
    private static final String[] BASE_URLS = {
            "http://mt0.google.cn/vt/lyrs=m&hl=zh-CN&gl=cn",
            "http://mt1.google.cn/vt/lyrs=m&hl=zh-CN&gl=cn",
            "http://mt2.google.cn/vt/lyrs=m&hl=zh-CN&gl=cn",
            "http://mt3.google.cn/vt/lyrs=m&hl=zh-CN&gl=cn"};

    public GoogleTileSource(String name, int minZoom, int maxZoom, int tileSizePixels, String imageFilenameEnding, String[] baseUrls) {
        super(name, minZoom, maxZoom, tileSizePixels, imageFilenameEnding, baseUrls);
    }

    public static GoogleTileSource getDefultGoogleTileSource() {
        // Zoom 1 to 19, with 256-pixel tiles and a .png file ending.
        return new GoogleTileSource("GoogleMap", 1, 19, 256, ".png", BASE_URLS);
    }

    @Override
    public String getTileURLString(MapTile tile) {
        // getBaseUrl from OnlineTileSourceBase picks one of BASE_URLS. E.g. x=3, y=5, zoom 4
        // appends "&x=3&y=5&z=4".
        return getBaseUrl() + "&x=" + tile.getX() + "&y=" + tile.getY() + "&z=" + tile.getZoomLevel();
    }
}
