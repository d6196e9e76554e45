// Stand-in for the Baidu map SDK (com.baidu.mapapi): what is drawn over the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
